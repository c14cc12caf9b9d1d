// Stand-in for the city picker library (com.lljjcoder.citypickerview): only the members this app calls.
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A bottom dialog with two lists, provinces (id android.R.id.text1) and their cities (android.R.id.text2),
 * from the small list it ships; "确定" (android.R.id.button1) reports the picked pair, "取消"
 * (android.R.id.button2) cancels.
 */
public class CityPicker {

    /** Province -> its cities (for a municipality: its districts). */
    static final Map<String, String[]> AREAS = new LinkedHashMap<>();

    static {
        // Only these eight provinces ship in this stub, where the library loads its full national
        // area list from its own data.
        AREAS.put("北京市", new String[]{"东城区", "西城区", "朝阳区", "海淀区", "昌平区"});
        AREAS.put("上海市", new String[]{"黄浦区", "徐汇区", "浦东新区"});
        AREAS.put("广东省", new String[]{"广州市", "深圳市", "珠海市", "佛山市"});
        AREAS.put("江苏省", new String[]{"南京市", "苏州市", "无锡市"});
        AREAS.put("浙江省", new String[]{"杭州市", "宁波市", "温州市"});
        AREAS.put("山东省", new String[]{"济南市", "青岛市", "烟台市"});
        AREAS.put("湖北省", new String[]{"武汉市", "宜昌市"});
        AREAS.put("四川省", new String[]{"成都市", "绵阳市"});
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private int textSize = 16;
        private int textColor = Color.BLACK;
        private String titleTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private String province = "";
        private String city = "";
        private int visibleItemsCount = 5;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int sp) {
            textSize = sp;
            return this;
        }

        public Builder titleTextColor(String color) {
            titleTextColor = color;
            return this;
        }

        public Builder backgroundPop(int color) {
            backgroundPop = color;
            return this;
        }

        public Builder province(String name) {
            province = name;
            return this;
        }

        public Builder city(String name) {
            city = name;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        /** Lists do not wrap around; kept for the call. */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        /** Lists do not wrap around; kept for the call. */
        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        /** The shipped list has no districts: the pick is always province and city; kept for the call. */
        public Builder onlyShowProvinceAndCity(boolean only) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            visibleItemsCount = count;
            return this;
        }

        public Builder itemPadding(int dp) {
            itemPadding = dp;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private final Builder b;
    private final List<String> provinces = new ArrayList<>(AREAS.keySet());
    private final List<String> cities = new ArrayList<>();
    private int provinceIndex;
    private int cityIndex;
    private OnCityItemClickListener listener;
    private Dialog dialog;

    private CityPicker(Builder b) {
        this.b = b;
        provinceIndex = Math.max(0, provinces.indexOf(b.province));
        fillCities();
        cityIndex = Math.max(0, cities.indexOf(b.city));
    }

    private void fillCities() {
        cities.clear();
        for (String c : AREAS.get(provinces.get(provinceIndex))) {
            cities.add(c);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context ctx = b.context;
        float density = ctx.getResources().getDisplayMetrics().density;
        int pad = (int) (b.itemPadding * density);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = label(ctx, "取消", android.R.id.button2, pad);
        TextView title = label(ctx, "选择地区", android.R.id.title, pad);
        title.setTextColor(Color.parseColor(b.titleTextColor));
        title.setGravity(Gravity.CENTER);
        TextView ok = label(ctx, "确定", android.R.id.button1, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);

        int rowHeight = (int) (b.textSize * density * 1.5f) + 2 * pad;
        LinearLayout lists = new LinearLayout(ctx);
        final ListView provinceList = list(ctx, provinces, android.R.id.text1, pad);
        final ListView cityList = list(ctx, cities, android.R.id.text2, pad);
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, rowHeight * b.visibleItemsCount, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, rowHeight * b.visibleItemsCount, 1));
        root.addView(lists);
        provinceList.setItemChecked(provinceIndex, true);
        cityList.setItemChecked(cityIndex, true);

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                provinceList.setItemChecked(position, true);
                fillCities();
                cityIndex = 0;
                ((ArrayAdapter<?>) cityList.getAdapter()).notifyDataSetChanged();
                cityList.setItemChecked(0, true);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                cityList.setItemChecked(position, true);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only province and city are reported, where the library's callback also carries
                // district values, so callers must not read past index 1 here.
                listener.onSelected(provinces.get(provinceIndex), cities.get(cityIndex));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });

        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the alpha of backgroundPop is used, as the window dim (the default 0xa0 gives
        // 160/255, about 0.63), and its colour channels are dropped, unlike the library, which
        // paints the popup backdrop with the full colour.
        window.setDimAmount(Color.alpha(b.backgroundPop) / 255f);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.show();
    }

    private TextView label(Context ctx, String text, int id, int pad) {
        TextView t = new TextView(ctx);
        t.setId(id);
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
        t.setTextColor(b.textColor);
        t.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
        return t;
    }

    private ListView list(final Context ctx, List<String> items, int id, final int pad) {
        ListView lv = new ListView(ctx);
        lv.setId(id);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(new ArrayAdapter<String>(ctx, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = convertView instanceof TextView ? (TextView) convertView : new TextView(ctx);
                t.setText(getItem(position));
                t.setGravity(Gravity.CENTER);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
                t.setTextColor(b.textColor);
                t.setPadding(pad, pad, pad, pad);
                boolean checked = ((ListView) parent).isItemChecked(position);
                t.setBackgroundColor(checked ? 0xFFDDEEFF : Color.TRANSPARENT);
                return t;
            }
        });
        return lv;
    }
}
