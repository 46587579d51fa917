package service

/** The service a list's items come from. */
interface ServiceType
