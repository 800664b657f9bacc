// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler writes
// for each program: the binding adapters of this program are all static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
