package com.ixvonex.module.push_impl.db

import appglobal.AppGlobals
import e1.d
import pushdao.NTMessageDao
import x3.g_2

abstract class NTMessageDatabase : g_2() {
  abstract val messageDao: NTMessageDao

  companion object {
    /**
     * Built once on first access and then reused; throws if AppGlobals.application is still null
     * at that moment.
     */
    val database: NTMessageDatabase by lazy {
      d.D(AppGlobals.application!!, NTMessageDatabase::class.java, "NTMessage.db")
        .b()
    }
  }
}
