package braletra.timing

// live data that always holds a value
typealias NonNullMutableLiveData<T> = app.res.NonNullBox<T>
