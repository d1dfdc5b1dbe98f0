/*
 * Shows a dialog where the user picks staff members or departments for assignment. Each list is
 * loaded from its local database controller, and entries are preselected from comma-separated ids
 * kept in HFDSession. On commit, the chosen names and ids are written back to the session and
 * AssignToInterface.onAssignToData is called with 1 for departments, 2 for staff or 3 for clear.
 * The bottom text switches between the two lists by flipping assignedToEnum and rebuilding through
 * showListItems. setSingleSelection and setAssignToInterface must be called before the dialog is
 * shown, since view creation reads the former and the Clear button calls the latter without a null
 * check.
 */
package com.evdarel.workorder;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.adapter.HFDAssignedDepartmentListAdapter;
import com.evdarel.adapter.HFDAssignedStaffListAdapter;
import com.evdarel.delegate.AssignToInterface;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDAssignedToEnum;
import com.evdarel.delegate.ItemClickListener;
import com.evdarel.localDatabase.HFDDepartmentDBController;
import com.evdarel.localDatabase.HFDMyStaffDBController;
import com.evdarel.pojo.setup.HFDDepartmentPojo;
import com.evdarel.pojo.setup.HFDMyStaffPojo;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;
import com.evdarel.utility.HFDUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for the footer texts, as the row listener passed to both adapters,
 * and as the callback for the empty-selection alert.
 */
public class HFDAssignedToFragment extends DialogFragment implements View.OnClickListener, HFDSessionConstants, ItemClickListener, HFDAlertDialogInterface {
    private TextView dialogTitle, bottomText, dialogClear, dialogDone;
    private RecyclerView reAssignedRecList;
    private View rootView;
    private HFDAssignedStaffListAdapter hfdAssignedStaffListAdapter;
    private HFDAssignedDepartmentListAdapter hfdAssignedDepartmentListAdapter;
    /**
     * Starts as the staff list; only an "assignType" argument equal to 1 switches the first screen
     * to departments.
     */
    private HFDAssignedToEnum assignedToEnum = HFDAssignedToEnum.STAFFLIST;
    private List<HFDMyStaffPojo> hfdMyStaffPojoArrayList;
    private List<HFDDepartmentPojo> hfdDepartmentPojoArrayList;
    private int maxCount;
    private boolean singleSelection = false;
    AssignToInterface assignToInterface;
    /**
     * Row index of the current choice in single-selection mode, or -1 when none is known; it is an
     * index into whichever list is showing, so it is reset whenever the list is rebuilt.
     */
    private int lastSelected = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before Initilization, which looks up every child view through
        // it.
        rootView = inflater.inflate(R.layout.commonreclistdialog, container, false);
        Initilization();
        return rootView;
    }

    /*
 * Initialize components
 * */
    private void Initilization() {

        dialogTitle = (TextView) rootView.findViewById(R.id.dialogtitle);
        bottomText = (TextView) rootView.findViewById(R.id.dialogbottomtxtright);
        dialogClear = (TextView) rootView.findViewById(R.id.dialogclear);
        dialogDone = (TextView) rootView.findViewById(R.id.dialogdone);
        dialogDone.setOnClickListener(this);
        dialogClear.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        reAssignedRecList = (RecyclerView) rootView.findViewById(R.id.cardlistdialog);
        reAssignedRecList.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reAssignedRecList.setLayoutManager(mLayoutManager);

        // Single-selection mode commits on each row tap, so Done and Clear are both hidden and
        // disabled; this reads the flag, so the setter has to run before onCreateView.
        if (isSingleSelection()) {
            dialogDone.setVisibility(View.INVISIBLE);
            dialogDone.setEnabled(false);
            dialogClear.setVisibility(View.INVISIBLE);
            dialogClear.setEnabled(false);
        }
        /*
        * Get arguments from previous screen
        * */
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("assignType")) {
                // Any stored value other than 1 gives the staff list, and a missing key keeps the
                // default.
                assignedToEnum = bundle.getInt("assignType") == 1 ? HFDAssignedToEnum.DEPARTMENTLIST : HFDAssignedToEnum.STAFFLIST;
            }
        }
        // Builds the first list only after the footer views exist, because showListItems writes
        // their texts.
        showListItems();
    }

    public void setAssignToInterface(AssignToInterface assignToInterface) {
        this.assignToInterface = assignToInterface;
    }


    /**
     * Reloads the current list from the database and replaces the adapter, so row flags toggled
     * before switching lists are not carried over unless they were saved in the session.
     */
    private void showListItems() throws IllegalStateException {
        // Cleared first so an index from the previously shown list is never applied to the new
        // one.
        lastSelected = -1;
        if (assignedToEnum == HFDAssignedToEnum.STAFFLIST) {

            bottomText.setText(getResources().getString(R.string.showdepartment));
            dialogTitle.setText(getResources().getString(R.string.select_staff));
            hfdMyStaffPojoArrayList = HFDMyStaffDBController.getInstance().getAllMyStaff(getActivity());
            if (!isSingleSelection()) {
                List<String> selectedList = new ArrayList<>();
                // The stored value is a comma-joined id string, e.g. "4,9" splits into ["4","9"],
                // and each row is selected only if its user id equals one piece exactly; a null or
                // blank value leaves every row unselected.
                if (HFDSession.getInstance(getActivity()).getString("hfd_assigned_staff_id") != null && HFDSession.getInstance(getActivity()).getString("hfd_assigned_staff_id").trim().length() > 0) {
                    selectedList = Arrays.asList(HFDSession.getInstance(getActivity()).getString("hfd_assigned_staff_id").split(","));
                }
                for (int i = 0; i < hfdMyStaffPojoArrayList.size(); i++) {
                    if (selectedList.contains(hfdMyStaffPojoArrayList.get(i).getUser_id())) {
                        hfdMyStaffPojoArrayList.get(i).setIsStaffSelected(true);
                    } else {
                        hfdMyStaffPojoArrayList.get(i).setIsStaffSelected(false);
                    }
                }
            }
            hfdAssignedStaffListAdapter = new HFDAssignedStaffListAdapter(getActivity(), hfdMyStaffPojoArrayList, this);
            reAssignedRecList.setAdapter(hfdAssignedStaffListAdapter);
            // In single mode the whole stored string is compared with each id, ignoring case, so a
            // stored "4,9" matches no row and lastSelected stays -1.
            if (isSingleSelection()) {
                for (int i = 0; i < hfdMyStaffPojoArrayList.size(); i++) {
                    // If the session returns null, equalsIgnoreCase yields false for every row,
                    // leaving nothing preselected.
                    if (hfdMyStaffPojoArrayList.get(i).getUser_id().equalsIgnoreCase(HFDSession.getInstance(getActivity()).getString("hfd_assigned_staff_id"))) {
                        lastSelected = i;
                        break;
                    }
                }
                if (lastSelected != -1) {
                    hfdMyStaffPojoArrayList.get(lastSelected).setIsStaffSelected(true);
                    hfdAssignedStaffListAdapter.notifyDataSetChanged();

                }
            }
        } else if (assignedToEnum == HFDAssignedToEnum.DEPARTMENTLIST) {
            bottomText.setText(getResources().getString(R.string.showpeople));
            dialogTitle.setText(getResources().getString(R.string.select_department));
            hfdDepartmentPojoArrayList = HFDDepartmentDBController.getInstance().getAllDepartments(getActivity());
            if (!isSingleSelection()) {
                List<String> slectedList = new ArrayList<>();
                if (HFDSession.getInstance(getActivity()).getString("hfd_assigned_department_id") != null && HFDSession.getInstance(getActivity()).getString("hfd_assigned_department_id").trim().length() > 0) {
                    // Same rule as for staff: "3,7" becomes ["3","7"] and rows are matched on
                    // exact department id.
                    slectedList = Arrays.asList(HFDSession.getInstance(getActivity()).getString("hfd_assigned_department_id").split(","));

                }

                for (int i = 0; i < hfdDepartmentPojoArrayList.size(); i++) {
                    if (!isSingleSelection()) {
                        if (slectedList.contains(hfdDepartmentPojoArrayList.get(i).getDepartment_id())) {
                            hfdDepartmentPojoArrayList.get(i).setIsDepartmentSelected(true);
                        } else {
                            hfdDepartmentPojoArrayList.get(i).setIsDepartmentSelected(false);
                        }
                    }
                }
            }
            hfdAssignedDepartmentListAdapter = new HFDAssignedDepartmentListAdapter(getActivity(), hfdDepartmentPojoArrayList, this);
            reAssignedRecList.setAdapter(hfdAssignedDepartmentListAdapter);
            // Unlike the staff branch, this match runs in both modes; in multi mode it simply
            // re-marks a row already flagged when the stored value holds a single id.
            for (int i = 0; i < hfdDepartmentPojoArrayList.size(); i++) {
                if (hfdDepartmentPojoArrayList.get(i).getDepartment_id().equalsIgnoreCase(HFDSession.getInstance(getActivity()).getString("hfd_assigned_department_id"))) {
                    lastSelected = i;
                    break;
                }
            }

            // Marks the matched row and redraws so the preselection is visible as soon as the list
            // appears.
            if (lastSelected != -1&& hfdAssignedDepartmentListAdapter!=null) {
                hfdDepartmentPojoArrayList.get(lastSelected).setIsDepartmentSelected(true);
                hfdAssignedDepartmentListAdapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout is drawn.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when there is no dialog, e.g. when the fragment is embedded rather than shown as
        // a dialog.
        if (getDialog() == null)
            return;
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The window is sized from the full display less fixed margins, e.g. 1080x1920 gives a
        // 1030x1720 dialog.
        int width = display.getWidth();
        int height = display.getHeight();
        // Set dialog width
        width = width - 50;
        // Set dialog height
        height = height - 200;
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onClick(View view) {
        // The bottom text swaps between the staff and department lists and rebuilds the adapter
        // for the new mode.
        if (view.getId() == R.id.dialogbottomtxtright) {
            if (assignedToEnum == HFDAssignedToEnum.STAFFLIST) {
                assignedToEnum = HFDAssignedToEnum.DEPARTMENTLIST;
                showListItems();
            } else if (assignedToEnum == HFDAssignedToEnum.DEPARTMENTLIST) {
                assignedToEnum = HFDAssignedToEnum.STAFFLIST;
                showListItems();
            }
        } else if (view.getId() == R.id.dialogdone) {
            // Done commits the flagged rows of whichever list is currently showing.
            passSelectedValue();

        } else if (view.getId() == R.id.dialogclear) {
            // Clear reports code 3, closes the dialog and then drops the staff and department ids
            // and names from the session.
            assignToInterface.onAssignToData(3);
            dismissAllowingStateLoss();
            HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_staff_id");
            HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_staff_name");
            HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_department_id");
            HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_department_name");
        }

    }

    /**
     * Joins the flagged rows in list order into comma-separated strings. For example, department A
     * (id 3, no alternate name) and B (id 7, getName_es "Bes") give names "A,B", name_ser "A,Bes"
     * and ids "3,7". It saves them, removes the other type's keys and reports the result.
     */
    private void passSelectedValue() {
        if (assignToInterface != null) {
            String names = "";
            String ids = "";
            String name_ser = "";
            if (assignedToEnum == HFDAssignedToEnum.DEPARTMENTLIST) {

                for (HFDDepartmentPojo onItemPojo : hfdDepartmentPojoArrayList) {
                    if (onItemPojo.isDepartmentSelected()) {
                        if (names.trim().length() == 0) {
                            names = onItemPojo.getName();
                            // Uses getName_es when it is non-null and non-empty, otherwise falls
                            // back to getName, so both name strings always have the same number of
                            // entries.
                            name_ser = onItemPojo.getName_es() != null && !onItemPojo.getName_es().isEmpty() ? onItemPojo.getName_es() : onItemPojo.getName();
                            ids = onItemPojo.getDepartment_id();
                        } else {
                            names = names + "," + onItemPojo.getName();
                            name_ser += "," + (onItemPojo.getName_es() != null && !onItemPojo.getName_es().isEmpty() ? onItemPojo.getName_es() : onItemPojo.getName());
                            ids += "," + onItemPojo.getDepartment_id();
                        }
                    }
                }
                // Saves only when at least one row was flagged; otherwise it shows an alert and
                // leaves the session untouched.
                if (names.trim().length() > 0) {
                    HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_staff_id");
                    HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_staff_name");
                    HFDSession.getInstance(getActivity()).putString("hfd_assigned_department_name", names);
                    HFDSession.getInstance(getActivity()).putString("hfd_assigned_department_name_es", name_ser);
                    HFDSession.getInstance(getActivity()).putString("hfd_assigned_department_id", ids);
                    // Code 1 tells the listener that departments were chosen and the staff keys
                    // were removed.
                    assignToInterface.onAssignToData(1);
                } else {
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_department_empty), getActivity(), HFDAssignedToFragment.this);
                }
            } else {
                for (HFDMyStaffPojo onItemPojo : hfdMyStaffPojoArrayList) {
                    if (onItemPojo.isStaffSelected()) {
                        if (names.trim().length() == 0) {
                            names = onItemPojo.getName();
                            ids = onItemPojo.getUser_id();
                        } else {
                            names = names + "," + onItemPojo.getName();
                            ids += "," + onItemPojo.getUser_id();
                        }
                    }
                }
                if (names.trim().length() > 0) {
                    HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_department_id");
                    HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_department_name");
                    HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_department_name_es");
                    HFDSession.getInstance(getActivity()).putString("hfd_assigned_staff_name", names);
                    HFDSession.getInstance(getActivity()).putString("hfd_assigned_staff_id", ids);
                    // Code 2 tells the listener that staff were chosen and the department keys
                    // were removed.
                    assignToInterface.onAssignToData(2);
                } else {
                    HFDUtils.getInstance().showAlertDialog(true, getResources().getString(R.string.ok), getResources().getString(R.string.alert_staff_empty), getActivity(), HFDAssignedToFragment.this);
                }
            }
        }
        // The dialog closes on every call, including when no listener is set and right after the
        // empty-selection alert is shown.
        dismissAllowingStateLoss();
    }

    @Override
    public void OnItemClick(View view, int position) {
        if (assignedToEnum == HFDAssignedToEnum.STAFFLIST) {
            HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_department_id");
            HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_department_name");
            // On a first tap with no known selection, the tapped row stands in as the previous
            // one, so the deselect and select below act on the same row.
            if (lastSelected == -1) {
                lastSelected = position;
            }
            // Single mode unflags the previous row, flags the tapped one, redraws just those two
            // positions and commits right away through passSelectedValue.
            if (isSingleSelection()) {
                hfdMyStaffPojoArrayList.get(lastSelected).setIsStaffSelected(false);
                hfdAssignedStaffListAdapter.notifyItemChanged(lastSelected);
                lastSelected = position;
                hfdMyStaffPojoArrayList.get(position).setIsStaffSelected(true);
                hfdAssignedStaffListAdapter.notifyItemChanged(position);
                passSelectedValue();
            } else {
                // Multi mode only toggles the tapped row's flag; nothing is saved until Done.
                hfdMyStaffPojoArrayList.get(position).setIsStaffSelected(!hfdMyStaffPojoArrayList.get(position).isStaffSelected());
                hfdAssignedStaffListAdapter.notifyDataSetChanged();
            }
        } else if (assignedToEnum == HFDAssignedToEnum.DEPARTMENTLIST) {
            HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_staff_id");
            HFDSession.getInstance(getActivity()).removeValues("hfd_assigned_staff_name");
            // Mirrors the staff logic: with no prior choice the tapped row is used as the previous
            // one, then the selection moves and is committed.
            if (isSingleSelection()) {
                if (lastSelected == -1) {
                    lastSelected = position;
                }
                hfdDepartmentPojoArrayList.get(lastSelected).setIsDepartmentSelected(false);
                hfdAssignedDepartmentListAdapter.notifyItemChanged(lastSelected);
                lastSelected = position;
                hfdDepartmentPojoArrayList.get(position).setIsDepartmentSelected(true);
                hfdAssignedDepartmentListAdapter.notifyItemChanged(position);
                passSelectedValue();
            } else {
                // Toggles the tapped department's flag and redraws the whole list, leaving the
                // commit to Done.
                hfdDepartmentPojoArrayList.get(position).setIsDepartmentSelected(!hfdDepartmentPojoArrayList.get(position).isDepartmentSelected());
                hfdAssignedDepartmentListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Required by ItemClickListener; this dialog has no delete action.
     */
    @Override
    public void onDeleteClick(View view, int position) {

    }

    /**
     * Required by ItemClickListener; no undo action is used here.
     */
    @Override
    public void onUndoClick(View view, int position) {

    }

    @Override
    public void AlertButtonClick(ButtonClick click) {

    }

    /**
     * Read during view creation and on every row tap to choose between commit-on-tap and
     * toggle-then-Done behaviour.
     */
    public boolean isSingleSelection() {
        return singleSelection;
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }
}
