/*
 * Lists contacts with a name row and shows a letter header above a contact only when its pinyin
 * starts with a different character than the previous contact's. The header logic assumes the list
 * is already sorted by pinyin, because this adapter does not sort it. Row views are reused through
 * convertView, with a holder cached in the view tag.
 */
package com.teltezo.jiluedu.main.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.ContactBean;
import com.teltezo.jiluedu.bean.PinYinStyle;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ContactBean> contacts;
    /**
     * Created here and public, but not read anywhere in this adapter.
     */
    public PinYinStyle pinyinStyle;


    public ContactAdapter(Context context, ArrayList<ContactBean> contacts) {
        this.context = context;
        this.contacts = contacts;
        pinyinStyle=new PinYinStyle();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null and getItemId always returns 0, so callers must read
        // contacts from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_location_contact_item, null);
        }

        ContactViewHolder holder = ContactViewHolder.from(convertView);
        ContactBean contactBean = contacts.get(position);


        holder.nameView.setText(contactBean.getName());


        // show the letter header only for the first contact of each initial
        String pingyin=""+contactBean.getPinyin().charAt(0);
        // Example: with previous "li" and current "liu", both start with 'l' and the header is
        // hidden; with previous "li" and current "wang", header 'w' is shown. An empty pinyin
        // string throws StringIndexOutOfBoundsException.
        if(position>0)
        {
            if(pingyin.equals(""+contacts.get(position-1).getPinyin().charAt(0)))
            {
                // Both visibility states are set explicitly because a recycled row may carry the
                // other state.
                holder.letterView.setVisibility(View.GONE);
            }
            else
            {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(pingyin);

            }
        }
        else
        {
            // The first row always shows its letter.
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(pingyin);
        }

        return convertView;
    }


    static class ContactViewHolder{

        TextView nameView;
        TextView letterView;


        public ContactViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_contact_name);
            letterView = (TextView) view.findViewById(R.id.tv_first_alphabet);

        }
        /**
         * Caches the holder in the view tag so the findViewById lookups run once per inflated row.
         */
        public static ContactViewHolder from(View view) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            if (holder == null) {
                holder = new ContactViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
