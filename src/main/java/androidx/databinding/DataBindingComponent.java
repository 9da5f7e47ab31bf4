package androidx.databinding;

/**
 * The binding-component interface the data-binding compiler would write for the app. No binding
 * adapter in the app or its libraries is an instance method, so it declares nothing.
 */
public interface DataBindingComponent {
}
