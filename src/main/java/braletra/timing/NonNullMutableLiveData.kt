package braletra.timing

import androidx.lifecycle.MutableLiveData

// live data that always holds a value
class NonNullMutableLiveData<T : Any>(value: T) : MutableLiveData<T>(value) {
    override fun getValue(): T = super.getValue()!!
}
