/*
 * Feeds a list with account names, each row carrying a delete icon. The constructor copies the
 * given accounts into the adapter's own list. Deleting a row first passes the row's position to
 * the Callback, then removes the row from that list and refreshes. Once the last account is gone
 * it reports empty.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter's own list, so removals here leave the caller's ArrayList untouched; it stays
     * empty when the constructor gets null or an empty list.
     */
    private List<Account> accountList = new ArrayList<Account>();
    private Callback callback;

    public AccountListAdapter(Context context, ArrayList<Account> accountInfo ,Callback callback) {
        super();
        this.mContext = context;
        this.callback = callback;

        if (accountInfo != null && accountInfo.size() > 0) {
            accountList.clear();
            accountList.addAll(accountInfo);
        }
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CellHolder cell;
        // Rows are recycled: a new row stores its views in a CellHolder tag, and a reused row
        // reads them back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    ResourceMan.getLayoutId(mContext,"sq_h5_sdk_item_account_list"), null);
            cell = new CellHolder();
            cell.tvAccount = (TextView) convertView
                    .findViewById(ResourceMan.getResourceId(mContext,"tvAccount"));
            cell.ivDelete = (ImageView) convertView
                    .findViewById(ResourceMan.getResourceId(mContext,"ivDelete"));
            convertView.setTag(cell);
        } else {
            cell = (CellHolder) convertView.getTag();
        }

        String account = accountList.get(position).name;

        cell.tvAccount.setText(account);

        // Replaced on every bind, because a recycled row would otherwise keep the position of the
        // account it showed before.
        cell.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before the removal so the position still points at the same account in
                // the caller's data; deleting row 2 of 3 passes 2, then the list shrinks to 2
                // entries.
                callback.delete(position);
                accountList.remove(position);
                notifyDataSetChanged();
                if (accountList.isEmpty()) {
                    callback.empty();
                }
            }
        });
        return convertView;
    }

    private static class CellHolder {
        TextView tvAccount;
        ImageView ivDelete;
    }

    public interface Callback {
        void delete(final int position);
        void empty();
    }

}
