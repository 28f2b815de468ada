/*
 * Supplies a fixed list of ten language rows for a ListView, each with a flag image and a label
 * chosen by position. The content never changes, so observer registration does nothing, ids equal
 * positions, and the list is never empty.
 */
package com.hg.infecct.menu.item;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hg.infecct.Main;
import com.hg.infecct.R;

public class LanguageListAdapter implements ListAdapter {

	public LanguageListAdapter() {
		super();
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Observers are dropped because the ten rows are constant and no change is ever announced.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	public int getCount() {
		// The count must match the cases of the switch in getView, which cover positions 0 to 9.
		return 10;
	}

	public Object getItem(int position) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public long getItemId(int position) {
		// Using the position as the id is stable only because the rows never change order or
		// count.
		return position;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getView(int position, View v, ViewGroup parent) {
		// A recycled row can be reused as is, since a single view type means every row comes from
		// the same layout. The switch below overwrites both the flag and the label.
		if (v == null) {
			v = (ViewGroup) Main.instance.getLayoutInflater().inflate(R.layout.language_list_item, null);
		}
		
		switch (position) {
		case 0:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_en);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_EN);
			break;
		case 1:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_it);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_IT);
			break;
		case 2:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_de);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_DE);
			break;
		case 3:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_fr);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_FR);
			break;
		case 4:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_es);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_ES);
			break;
		case 5:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_pt);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_PT);
			break;
		case 6:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_tr);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_TR);
			break;
		case 7:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_zh);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_ZH);
			break;
		// Position 8 reuses the flag of position 7 and differs only in its label.
		case 8:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_zh);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_ZH_TW);
			break;
		case 9:
			((ImageView)v.findViewById(R.id.lng_list_flag)).setImageResource(R.drawable.flag_ru);
			((TextView)v.findViewById(R.id.lng_list_txt)).setText(R.string.T_LANGUAGE_RU);
			break;
		}

		return v;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * This must agree with the constant count of ten.
	 */
	public boolean isEmpty() {
		return false;
	}

	public boolean isEnabled(int position) {
		return true;
	}
}
