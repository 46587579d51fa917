package library

import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.library.IBusinessLibrary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The user's library from the extractor; null when it could not be loaded. */
class LibraryRepository {
    suspend fun requestLibrary(): IBusinessLibrary? = withContext(Dispatchers.IO) { IYtbDataService.library.requestLibrary() }
}
