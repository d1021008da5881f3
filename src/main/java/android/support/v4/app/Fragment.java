package android.support.v4.app;

/**
 * Jetifier shim: arouter-api and arouter-compiler 1.5.2 name the support-library Fragment.
 */
public class Fragment extends androidx.fragment.app.Fragment {
}
