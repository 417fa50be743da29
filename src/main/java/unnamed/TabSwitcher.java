package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valrotra.lib.fragment.XFragment;

import java.util.ArrayList;
import java.util.List;

/** Keeps a screen's tab fragments in one container and shows one of them at a time. */
public class TabSwitcher {
    private final FragmentManager manager;
    private final int containerId;
    private final List<Fragment> tabs = new ArrayList<Fragment>();

    public TabSwitcher(FragmentActivity activity, int containerId) {
        this.manager = activity.getSupportFragmentManager();
        this.containerId = containerId;
    }

    /**
     * Add tabs before build; the order of adding is the index showTab takes.
     */
    public TabSwitcher addTab(Fragment fragment) {
        tabs.add(fragment);
        return this;
    }

    /** Adds every tab to the container, all hidden until showTab. */
    public TabSwitcher build() {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment tab = tabs.get(i);
            // Tags run "tab0", "tab1" and so on, by index.
            transaction.add(containerId, tab, "tab" + i).hide(tab);
        }
        // Allowing state loss lets this run after onSaveInstanceState, but the change may then be
        // lost.
        transaction.commitAllowingStateLoss();
        return this;
    }

    /** Shows the tab at index, hides the others, and tells the shown tab once its view exists. */
    public void showTab(int index) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                transaction.show(tabs.get(i));
            } else {
                transaction.hide(tabs.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        // Runs the transaction now, so the shown tab's view exists for the check below.
        manager.executePendingTransactions();
        // An index out of range throws here, after every tab has been hidden.
        Fragment shown = tabs.get(index);
        if (shown instanceof XFragment && shown.getView() != null) {
            ((XFragment) shown).onViewLoaded();
        }
    }
}
