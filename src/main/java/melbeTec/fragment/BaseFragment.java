/*
 * Abstract base fragment whose getTitle returns an empty string unless a subclass overrides it.
 */
package melbeTec.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public String getTitle() {
        return "";
    }
}
