/*
 * Side-menu fragment whose entries depend on HFDMainActivity.role, and which forwards each tap's
 * position to the host activity's onMenuItemClick. Managers get menu_items_manager, staff get only
 * the last entry of menu_items, and every other role gets the full menu_items. Positions refer to
 * the array actually shown, so for staff position 0 is the last regular item.
 */
package com.evdarel.slidingMenu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdarel.R;
import com.evdarel.delegate.RoleName;

public class HFDMenuFragment extends HFDBaseFragment {
	private ListView menuList;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so that initializeViews, which runs later in onActivityCreated, can find the list.
		rootView = inflater.inflate(R.layout.menulist, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initializeViews();
		String[] menuItems = getResources().getStringArray(R.array.menu_items);
		// menu_items must contain at least one entry, or this index and the log line below fail.
		String[] lastItem = {menuItems[menuItems.length-1]};
		Log.e("MenuFrame", "" + menuItems[menuItems.length-1]);
		if (HFDMainActivity.role == RoleName.MANAGER)
		{
			menuItems = getResources().getStringArray(R.array.menu_items_manager);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
					R.layout.menu_list_items, menuItems);
			menuList.setAdapter(adapter);
			menuList.setOnItemClickListener(menuItemSlector);
		}else if (HFDMainActivity.role == RoleName.STAFF){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
					R.layout.menu_list_items, lastItem);
			menuList.setAdapter(adapter);
			menuList.setOnItemClickListener(menuItemSlector);
		}else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
					R.layout.menu_list_items, menuItems);
			menuList.setAdapter(adapter);
			menuList.setOnItemClickListener(menuItemSlector);
		}
	}

	private void initializeViews() {
		menuList = (ListView) rootView.findViewById(R.id.MenuList);
	}

	private final AdapterView.OnItemClickListener menuItemSlector = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// mActivity is set in HFDBaseFragment.onAttach, so this needs the host to be an
			// HFDMainActivity.
			mActivity.onMenuItemClick(position);
		}

	};

}
