// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not on Maven
// Central): the generated interface that hands binding adapters to the bindings. The app
// declares no adapter instances, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
