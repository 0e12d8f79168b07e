package messages;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.LinkedList;

/**
 * LiveData for one-off events (alerts, actions), kept as a queue: each value set reaches an
 * observer once and in order, also those set while the screen was stopped, and none is shown
 * again when the screen is recreated.
 */
public class LiveEvent<T> extends MutableLiveData<T> {
    private final LinkedList<T> pending = new LinkedList<>();

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Every registered observer drains the one shared pending queue, so each value reaches
        // only the observer that runs first.
        super.observe(owner, value -> {
            while (!pending.isEmpty()) {
                observer.onChanged(pending.poll());
            }
        });
    }

    @Override
    public void setValue(T value) {
        // Queued before notifying, so the wrapper delivers it from the queue; values set while
        // inactive wait there.
        pending.add(value);
        super.setValue(value);
    }

    public void show(T event) {
        setValue(event);
    }
}
