// Stand-in for androidx.viewbinding (not served on Maven Central): the interface the generated
// binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
