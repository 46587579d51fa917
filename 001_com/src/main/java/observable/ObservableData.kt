package observable

/** The same observable value as livedata.ObservableData, under the name some pages import. */
typealias ObservableData<T> = livedata.ObservableData<T>
