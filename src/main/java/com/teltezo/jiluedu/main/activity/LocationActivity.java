/*
 * Shows a fixed set of city names as a sorted, letter-indexed list with a search box that can be
 * opened. onCreate builds the full list with loadCities, looks up the views, attaches listeners
 * and then binds the adapter. contacts always holds the list the ListView is showing, and the side
 * letter bar and the scroll header both read from it. Each edit in the search box calls
 * filterContacts, which rebuilds the list, binds a new adapter and replaces contacts. Clearing the
 * text restores the full list and hides the search box again.
 */
package com.teltezo.jiluedu.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.util.PinyinUtils;
import com.teltezo.jiluedu.bean.ContactBean;
import com.teltezo.jiluedu.bean.PinYinStyle;
import com.teltezo.jiluedu.main.home.ContactAdapter;
import com.teltezo.jiluedu.view.citylist.ClearEditText;
import com.teltezo.jiluedu.view.citylist.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationActivity extends BaseActivity implements View.OnClickListener {

    ContactAdapter adapter;
    private SideLetterBar sideLetterBar;
    private ListView contactList;
    private TextView letterHint;
    /**
     * Shared by the adapter, the letter-bar listener and the scroll listener, so it must be filled
     * before any of their callbacks can fire.
     */
    private ArrayList<ContactBean> contacts;
    /**
     * Rebuilt on each letter touch. It is created in initAdapter, which onCreate runs after the
     * listeners are attached but before a touch can reach them.
     */
    private List<String> letterList;
    private ClearEditText searchEdit;
    private View searchItem, backBar;
    InputMethodManager inputMethodManager;
    /**
     * Source data for loadCities; the list is sorted after conversion, so the order here does not
     * set the displayed order.
     */
    private String[] cityNames = new String[] {
            "成都市", "自贡市", "攀枝花市", "泸州市",
            "德阳市", "绵阳市", "广元市", "遂宁市",
            "内江市", "乐山市", "南充市", "宜宾市",
            "广安市", "达州市"};

    /**
     * 实现城市列表的过滤效果 模糊匹配
     *
     * @param filterStr 过滤关键字
     */
    private void filterContacts(String filterStr) {
        ArrayList<ContactBean> filterDateList = new ArrayList<>();

        // An empty query leads back to the unfiltered view: the side bar returns, the search box
        // and keyboard are hidden, and a fresh full list is built.
        if (TextUtils.isEmpty(filterStr)) {
            sideLetterBar.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            filterDateList = loadCities();
        } else {
            filterDateList.clear();
            sideLetterBar.setVisibility(View.GONE);
            for (ContactBean contac : loadCities()) {
                String name = contac.getName();
                // The pattern matches only when the whole query is exactly one CJK ideograph,
                // which is then replaced by its pinyin. Because filterStr is reassigned, later
                // iterations see the pinyin text and skip the conversion.
                Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher matcher = pattern.matcher(filterStr);
                if (matcher.matches()) {
                    filterStr = PinyinUtils.toPinyin(filterStr);
                }
                // A one-character query is treated as an initial and compared case-insensitively
                // with the first letter of briefnessSpell. Typing "c" or "C" keeps only cities
                // whose initials begin with C.
                if (filterStr.length() == 1) {
                    char c = contac.pinYinStyle.briefnessSpell.toUpperCase().charAt(0);
                    char f = filterStr.toUpperCase().charAt(0);
                    if (c != f) {
                        continue;
                    } else {
                        filterDateList.add(contac);
                    }
                } else if (name.contains(filterStr)
                        || PinyinUtils.toPinyin(name).contains(filterStr.toUpperCase())
                        || contac.pinYinStyle.briefnessSpell.toUpperCase().contains(filterStr.toUpperCase())
                        || contac.pinYinStyle.completeSpell.toUpperCase().contains(filterStr.toUpperCase())) {
                    // Longer queries match as substrings of the raw name, the name's pinyin or
                    // either stored spelling, with the query upper-cased for the pinyin checks;
                    // any one hit keeps the city.
                    filterDateList.add(contac);
                }

            }
        }
        // Replacing contacts keeps the letter bar and the scroll header aligned with the filtered
        // positions.
        contacts = filterDateList;
        adapter = new ContactAdapter(LocationActivity.this, filterDateList);
        contactList.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        sideLetterBar = (SideLetterBar) findViewById(R.id.sideLetterBar);
        contactList = (ListView) findViewById(R.id.lv_contact);
        letterHint = (TextView) findViewById(R.id.location_item_title);
        searchEdit = (ClearEditText) findViewById(R.id.re_area_search_edit);
        searchItem = findViewById(R.id.activity_search_item); //搜索
        backBar = findViewById(R.id.back_bar); //返回
        inputMethodManager = (InputMethodManager) searchEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        searchItem.setOnClickListener(this);
        backBar.setOnClickListener(this);
    }

    private void setListeners() {
        sideLetterBar.setOnTouchLetterListener(new SideLetterBar.OnLetterTouchListener() {
            @Override
            public void onLetterSelected(String letter) {
                letterList.clear();
                // Jumps to the first row whose pinyin starts with the touched letter and stops.
                // For "#" every non-matching row selects position 0. A letter with no rows leaves
                // the position as it was.
                for (int i = 0; i < contacts.size(); i++) {
                    if (letter.equals(contacts.get(i).getPinyin().charAt(0) + "") ) {
                        contactList.setSelection(i);
                        break;
                    } else if (letter.equals("#")) {
                        contactList.setSelection(0);
                    }
                }
                // A second pass collects each distinct first character of the names under that
                // letter, with contains preventing duplicates.
                for (int i = 0; i < contacts.size(); i++) {
                    if (letter.equals(contacts.get(i).getPinyin().toString().trim().charAt(0) + "")
                            && !letterList.contains(String.valueOf(contacts.get(i).getName().trim().charAt(0)))) {
                        letterList.add(String.valueOf(contacts.get(i).getName().trim().charAt(0)));
                    }
                }

            }

        });
        contactList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int position = contactList.getFirstVisiblePosition();
                if (contacts.size() > 0) {
                    letterHint.setVisibility(View.VISIBLE);
                    String letter = contacts.get(position).getPinyin().charAt(0) + "";
                    // letter is a single character, so "[0-9]*" matches only a digit, and digit
                    // rows show the "#" heading. With an empty list the header is hidden instead.
                    Pattern pattern = Pattern.compile("[0-9]*");
                    Matcher matcher = pattern.matcher(letter);
                    if (matcher.matches()) {
                        letterHint.setText("#");
                    } else {
                        letterHint.setText(letter);
                    }
                } else {
                    letterHint.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                filterContacts(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 设置适配器
     */
    private void initAdapter() {
        adapter = new ContactAdapter(
                LocationActivity.this, contacts);
        contactList.setAdapter(adapter);

        letterList = new ArrayList<>();


    }

    /**
     * Each call builds a new list: every name gets a ContactBean and its pinyin initials, and the
     * list is then sorted by ContactBean's own ordering.
     */
    private ArrayList<ContactBean> loadCities() {
        ArrayList<ContactBean> contactBeans = new ArrayList<>();
        for (int i = 0; i < cityNames.length; i++) {
            ContactBean contactBean = new ContactBean(cityNames[i]);
            PinYinStyle pinyinStyle = buildPinYinStyle(cityNames[i]);
            contactBean.pinYinStyle = pinyinStyle;
            contactBeans.add(contactBean);
        }

        Collections.sort(contactBeans);

        return contactBeans;
    }

    /**
     * Converts the name one character at a time and appends the first letter of each non-empty
     * pinyin part to briefnessSpell, so the parts "AB", "CD", "EF" add "ACE". A null or empty name
     * returns an unmodified PinYinStyle.
     */
    public PinYinStyle buildPinYinStyle(String name) {
        PinYinStyle pinyinStyle = new PinYinStyle();
        if (name != null && name.length() > 0) {
            String[] nameDepart = new String[name.length()];
            for (int i = 0; i < name.length(); i++) {
                String pinyin = PinyinUtils.toPinyin(String.valueOf(name.charAt(i)));
                nameDepart[i] = pinyin;
            }
            for (String part : nameDepart) {
                if (part.length() > 0) {
                    pinyinStyle.briefnessSpell += part.charAt(0);
                }
            }

        }
        return pinyinStyle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_search_item:
                // The search box becomes visible and gets focus and the keyboard; it stays open
                // until the query becomes empty again.
                searchEdit.setVisibility(View.VISIBLE);
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                inputMethodManager.showSoftInput(searchEdit, 0);
                break;
            case R.id.back_bar:
                finish();
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // contacts must be loaded before initAdapter binds it, and initViews must run before
        // setListeners because the listeners attach to the views it looks up.
        contacts = loadCities();
        initViews();
        setListeners();
        initAdapter();
    }
}
