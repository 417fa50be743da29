/*
 * Fills a grid of coin packages into views that the caller supplies in a position-keyed map,
 * instead of inflating or recycling its own. The last coin is the custom-amount cell, which shows
 * an input field in place of a price. Clicks and input focus both go through selectPosition. That
 * method updates the selected state of every mapped view and notifies the listener. getView
 * reapplies the stored selection, so rebinding a cell keeps it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrotra.lib.utils.Utility;
import com.valrotra.show.model.Coin;

import java.util.List;
import java.util.Map;

/**
 * Coin packages for the buy grid, shown in the caller's pre-inflated cl_xh_coin views (tv_xhcoin,
 * tv_money, et_count); the last item is the custom amount typed into et_count. Tapping a cell selects it.
 */
public class CoinAdapter extends BaseAdapter {

    public interface CoinSelectListener {
        void onCoinSelect(View view, int position);
    }

    private final List<Coin> coins;
    private final Map<Integer, View> views;
    private CoinSelectListener listener;
    /**
     * -1 means nothing is selected, and getSelectedCoin then returns null.
     */
    private int selected = -1;

    public CoinAdapter(Context context, List<Coin> coins, Map<Integer, View> views) {
        this.coins = coins;
        this.views = views;
    }

    public void setCoinSelectListener(CoinSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public Object getItem(int position) {
        return coins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so the map must hold a view for every position; otherwise the
        // findViewById calls below fail on null.
        View view = views.get(position);
        Coin coin = coins.get(position);
        boolean custom = position == coins.size() - 1;
        ((TextView) view.findViewById(R.id.tv_xhcoin)).setText(custom ? coin.getName() : coin.getCount() + " " + coin.getName());
        TextView money = (TextView) view.findViewById(R.id.tv_money);
        // The price is the count divided by 100; for example, a count of 600 gives 6.0 before
        // cancelScience formats it into the amount string.
        money.setText(view.getContext().getString(R.string.my_coinorder_amount, Utility.cancelScience(coin.getCount() / 100.0)));
        money.setVisibility(custom ? View.GONE : View.VISIBLE);
        View input = view.findViewById(R.id.et_count);
        input.setVisibility(custom ? View.VISIBLE : View.GONE);
        // Focusing the amount field selects the custom cell, so typing an amount also picks it.
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                selectPosition(position);
            }
        });
        view.setOnClickListener(v -> selectPosition(position));
        view.setSelected(position == selected);
        return view;
    }

    /** Marks the cell selected and tells the listener. */
    public void selectPosition(int position) {
        selected = position;
        for (Map.Entry<Integer, View> entry : views.entrySet()) {
            // The Integer key is unboxed against the int position, so this compares values, not
            // references.
            entry.getValue().setSelected(entry.getKey() == position);
        }
        if (listener != null) {
            listener.onCoinSelect(views.get(position), position);
        }
    }

    public Coin getSelectedCoin() {
        return selected >= 0 && selected < coins.size() ? coins.get(selected) : null;
    }

    /** Whether the custom amount field has the focus. */
    public boolean isEditTextHasFocus() {
        // Finds the custom cell by the last position and returns false when the map has no view
        // there.
        View last = views.get(coins.size() - 1);
        return last != null && last.findViewById(R.id.et_count).hasFocus();
    }
}
