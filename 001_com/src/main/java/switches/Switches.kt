package switches

import com.ixvonex.extractor.host.HostConfigCenter

/** Whether the remote switch [flag] is on (group "switch" of the app's settings); off when unset. */
fun isFlagOn(flag: String): Boolean = HostConfigCenter.getConfig("switch", flag) == "1"
