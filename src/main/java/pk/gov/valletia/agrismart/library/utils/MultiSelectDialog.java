/*
 * A button that opens a dialog with a checkable list of ItemMultiSelect wrappers, then shows a
 * summary of the choice as its own text. initData must run before the button is tapped: it stores
 * the two optional listeners, counts the preselected items, registers the button as its own click
 * listener and sets the label. The dialog's adapter is built on the caller's list itself, so each
 * tap changes the caller's items directly, and countSelectedItems is kept in step by the row click
 * handler. When the dialog closes, the label is refreshed and the dismissal listener runs; the
 * getters walk the same list to return selected objects, names, JSON or ids joined with "|".
 */
package pk.gov.valletia.agrismart.library.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;

/**
 * Multiselect spinner
 */
public class MultiSelectDialog<T> extends AppCompatButton  implements View.OnClickListener
{
	/**
	 * The caller's list, used as given by the adapter, so toggling rows in the dialog changes
	 * these very items.
	 */
	private ArrayList<ItemMultiSelect>			arrayListOriginalItems;
	private Context 							context;
	private String 								dialogTitle;
	private String 								dialogButtonText;
	/**
	 * Running count of selected items, rebuilt in repopulateData and moved by one per row tap; the
	 * label and isAllItemsSelected rely on it. setCountSelectedItems overwrites it without
	 * checking the list.
	 */
	private int 								countSelectedItems;
	private boolean 							bIsCancelable;

	private ListView 							listViewResults;
	private ListAdapterMultiSelect 				listAdapterMultiSelect;

	private OnItemClickedListener 				onItemClickedListener;
	private OnDropDownDismissedListener 		onDropDownDismissedListener;
	/**
	 * Check-mark drawable resource id; -1 keeps the layout's own check mark.
	 */
	private int 								drawableCheckBoxDropdown;

	public MultiSelectDialog(Context context)
	{
		super(context);
		this.context = context;
		initDefault();
	}
	
	public MultiSelectDialog(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initDefault();
	}
	
	public MultiSelectDialog(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initDefault();
	}
	
	/**
	 * Set default values for data variables
	 */
	private void initDefault()
	{
		// Empty title and button text make the dialog fall back to a hint-based title and the OK
		// string; the dialog is not cancelable unless set otherwise.
		dialogTitle = "";
		dialogButtonText = "";
		bIsCancelable = false;
		drawableCheckBoxDropdown = -1;
	}
	
	public void setCountSelectedItems(int countSelectedItems){
		this.countSelectedItems = countSelectedItems;
	}
	
	/**
	 * Returning "" instead of null lets setButtonText and showOptionsDialog call toString().trim()
	 * on the hint without a null check.
	 */
	@Override
	public CharSequence getHint() {

		CharSequence cs = super.getHint();
		if(cs == null)
			cs = "";
		return cs;
				
	}

	/**
	 * Shows the options dialog when the button is clicked
	 */
	@Override public void onClick(View v)
	{
		showOptionsDialog();
	}


	/**
	 * Remove previous data and initialize new data in dialog
	 */
	public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems){
		initData(arrayListOriginalItems, null, null);
	}
	
	/**
	 * Remove previous data and initialize new data in dialog
	 */
	public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems, OnItemClickedListener onItemClickedListener){
		initData(arrayListOriginalItems, onItemClickedListener, null);
	}
	
	/**
	 * Remove previous data and initialize new data in dialog
	 */
	public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems, OnDropDownDismissedListener onDropDownDismissedListener){
		initData(arrayListOriginalItems, null, onDropDownDismissedListener);
		
	}
	
	/**
	 * Remove previous data and initialize new data in dialog
	 */
	public void initData(ArrayList<ItemMultiSelect> arrayListOriginalItems, OnItemClickedListener onItemClickedListener, OnDropDownDismissedListener onDropDownDismissedListener){
		try
		{
			// The shorter overloads pass null for the listener they lack, and both listeners are
			// checked for null before use.
			this.onItemClickedListener = onItemClickedListener;
			this.onDropDownDismissedListener = onDropDownDismissedListener;
			
			repopulateData(arrayListOriginalItems);
			setOnClickListener(this);
			// Runs last because it reads the count and list size that repopulateData has just set.
			setButtonText();
		}
		catch(Exception ex){ ex.printStackTrace(); }
	}

	/**
	 * Remove previous data and add new data to this dialog
	 */
	public void repopulateData(ArrayList<ItemMultiSelect> arrayListOriginalItems){
		try
		{
			// The count is rebuilt from the items' own flags; for example, three items with only
			// the second preselected give 1. A null list throws in the loop and is only printed,
			// leaving the count at 0. The button label is not refreshed here.
			this.arrayListOriginalItems = arrayListOriginalItems;
			countSelectedItems = 0;
			for(int yy = 0; yy < this.arrayListOriginalItems.size(); yy++)
			{
				if(this.arrayListOriginalItems.get(yy).isSelected())
					countSelectedItems++;
			}
		}
		catch(Exception ex){ ex.printStackTrace(); }
	}

	/**
	 * Set dialog title
	 */
	public void setDialogTitle(String dialogTitle)
	{
		this.dialogTitle = dialogTitle;
	}
	/**
	 * Set Button text
	 */
	public void setDialogButtonText(String dialogButtonText)
	{
		this.dialogButtonText = dialogButtonText;
	}

	/**
	 * Is dialog cancelable
	 */
	public void setDialogCancelable(boolean bIsCancelable)
	{
		this.bIsCancelable = bIsCancelable;
	}

	/**
	 * Set drawable checkbox during dropdown
	 */
	public void setDrawableCheckBoxDropdown(int drawableCheckBox)
	{
		this.drawableCheckBoxDropdown = drawableCheckBox;
	}

	/**
	 * Check if all items are selected
	 */
	public boolean isAllItemsSelected(){ return (countSelectedItems == arrayListOriginalItems.size()); }

	/**
	 * Get count of selected items
	 */
	public int getSelectedItemsCount(){ return countSelectedItems; }

	/**
	 * Get list of selected items as ArrayList<T>
	 */
	public ArrayList<T> getSelectedItemsList()
	{
		// Keeps list order; the cast to T is unchecked, so the caller's T must match the wrapped
		// objects.
		ArrayList<T> alSelectedItems = new ArrayList<>();
		try
		{
			for(Iterator<ItemMultiSelect> it = arrayListOriginalItems.iterator(); it.hasNext();)
			{
				ItemMultiSelect item = it.next();
				if(item.isSelected())
					alSelectedItems.add((T)item.getObject());
			}
		}
		catch(Exception ex){ ex.printStackTrace(); }
		return alSelectedItems;
	}

	/**
	 * Get names of selected items as pipe separated string
	 */
	public String getSelectedItemsNames()
	{
		// Joins getObjectName of the selected SpinnerClassItem objects with "|" in list order; for
		// example, selected A and C give "A|C". Selected items of other types are skipped, and
		// null is returned when none qualify.
		String selectedItems = null;
		try
		{
			for(Iterator<ItemMultiSelect> it = arrayListOriginalItems.iterator(); it.hasNext();)
			{
				ItemMultiSelect item = it.next();
				if(item.isSelected())
				{
					if(selectedItems == null)
					{
						if(item.getObject() instanceof SpinnerClassItem)
							selectedItems = ((SpinnerClassItem) item.getObject()).getObjectName();
					}
					else
					{
						if(item.getObject() instanceof SpinnerClassItem)
							selectedItems += ("|" + ((SpinnerClassItem) item.getObject()).getObjectName());
					}
				}
			}
		}
		catch(Exception ex){ ex.printStackTrace(); }
		return selectedItems;
	}

	/**
	 * Get selected items as pipe separated JSON strings
	 */
	public String getSelectedItemsStrings()
	{
		// Same joining as getSelectedItemsNames, but each selected SpinnerClassItem is serialized
		// whole with Gson; null when none qualify.
		String selectedItems = null;
		try
		{
			for(Iterator<ItemMultiSelect> it = arrayListOriginalItems.iterator(); it.hasNext();)
			{
				ItemMultiSelect item = it.next();
				if(item.isSelected())
				{
					if(selectedItems == null)
					{
						if(item.getObject() instanceof SpinnerClassItem)
						{
							selectedItems = new Gson().toJson(item.getObject());
						}
					}
					else
					{
						if(item.getObject() instanceof SpinnerClassItem)
						{
							selectedItems += ("|" + new Gson().toJson(item.getObject()));
						}
					}
				}
			}
		}
		catch(Exception ex){ ex.printStackTrace(); }
		return selectedItems;
	}

	/**
	 * Get IDs of selected items as pipe separated string
	 */
	public String getSelectedItemsIDs()
	{
		// Ids are turned to text with String.valueOf for the first item and by string
		// concatenation after it, in list order; null when none qualify.
		String selectedItems = null;
		try
		{
			for(Iterator<ItemMultiSelect> it = arrayListOriginalItems.iterator(); it.hasNext();)
			{
				ItemMultiSelect item = it.next();
				if(item.isSelected())
				{
					if(selectedItems == null)
					{
						if(item.getObject() instanceof SpinnerClassItem)
							selectedItems = String.valueOf(((SpinnerClassItem) item.getObject()).getObjectId());
					}
					else
					{
						if(item.getObject() instanceof SpinnerClassItem)
							selectedItems += ("|" + ((SpinnerClassItem) item.getObject()).getObjectId());
					}
				}
			}
		}
		catch(Exception ex){ ex.printStackTrace(); }
		return selectedItems;
	}
	
	private void showOptionsDialog(){
		try
		{
			// An empty list shows an OK message and no dialog. A null list throws here and is
			// caught, so nothing appears.
			if(arrayListOriginalItems.size() == 0)
			{
				AlertDialogs.getInstance().showDialogOK(context, "Error Showing Data", "No Data to Display", null, true);
				return;
			}
			
			// Toggles the wrapper, moves the count by one, then rebinds the tapped row by passing
			// it to getView as convertView, so its check mark updates at once before the item
			// listener is told.
			AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
				ItemMultiSelect itemClicked = listAdapterMultiSelect.getItem(position);
				itemClicked.toggleSelection();
				if(itemClicked.isSelected())
					countSelectedItems++;
				else
					countSelectedItems--;
				((CheckedTextView)listAdapterMultiSelect.getView(position, view, null)).setChecked(itemClicked.isSelected());
				
				if(onItemClickedListener != null)
					onItemClickedListener.onItemClicked();
			};
			
			// Dismisses only: selections are already applied on each tap, so there is nothing to
			// commit.
			DialogInterface.OnClickListener dialogOnClickListener = (dialog, which) -> dialog.dismiss();
			DialogInterface.OnShowListener onShowListener = dialog -> measureDialogHeight();
			
			// Any close refreshes the label before calling the dismissal listener, so the listener
			// sees the new text and count.
			DialogInterface.OnDismissListener onDismissListener = dialog -> {
				setButtonText();
				
				if(onDropDownDismissedListener != null)
					onDropDownDismissedListener.onDropDownDismissed();
			};
			
			// A fresh list view and adapter are made on every opening, but both wrap the same item
			// list.
			listViewResults = new ListView(context);
			listAdapterMultiSelect = new ListAdapterMultiSelect();
			listViewResults.setAdapter(listAdapterMultiSelect);
			listViewResults.setScrollbarFadingEnabled(false);
			listViewResults.setOnItemClickListener(onItemClickListener);
			listViewResults.setBackgroundColor(Color.WHITE);
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			// A non-empty title is used as given; otherwise it is built from the hint, e.g. hint
			// "Crop" in English gives "Select Crop(s)". The language comes from the "language"
			// preference, defaulting to "en"; a null title leaves the dialog untitled.
			if(dialogTitle != null)
			{
				if(AppPreference.getInstance().getString("language", "en").equals("en"))
				{
					dialog.setTitle(dialogTitle.length() > 0 ? dialogTitle:"Select " + this.getHint().toString().trim() + "(s)");
				}
				else
				{
					dialog.setTitle(dialogTitle.length() > 0 ? dialogTitle:this.getHint().toString().trim() + " کا انتخاب کریں");
				}
			}
		
			dialog.setView(listViewResults);
			dialog.setCancelable(bIsCancelable);
			
			// Empty text uses R.string.ok. With null text, the OK button is added only when the
			// dialog is not cancelable, so a cancelable dialog with null text has no button and is
			// closed with back.
			if(dialogButtonText != null)
				dialog.setPositiveButton(dialogButtonText.length() > 0 ? dialogButtonText:context.getResources().getString(R.string.ok), dialogOnClickListener);
			else
			{
				if(!bIsCancelable)
					dialog.setPositiveButton(context.getResources().getString(R.string.ok), dialogOnClickListener);
			}
		
			AlertDialog alertDialog = dialog.create();
			// Listeners are set before show() so the show listener runs on the first display.
			alertDialog.setOnShowListener(onShowListener);
			alertDialog.setOnDismissListener(onDismissListener);
			alertDialog.show();
		}
		catch(Exception ex){ ex.printStackTrace(); }
	}

	public void setButtonText(){
		
		// Example with hint "Crop": 0 of 5 gives "Select Crop(s)", 1 gives "1 Crop Selected", 2
		// gives "2 Crops Selected", 5 gives "All Crops Selected". Zero is tested before "all", so
		// an empty list shows the select prompt.
		String parameter = this.getHint().toString().trim();
	
		if(AppPreference.getInstance().getString("language", "en").equals("en"))
		{
			if(countSelectedItems == 0)
				setText("Select " + parameter + "(s)");
			else if(countSelectedItems == arrayListOriginalItems.size())
				setText("All " + parameter + "s Selected");
			else if(countSelectedItems == 1)
			{
				setText(countSelectedItems + " " + parameter + " " + "Selected");
			}
			else
			{
				setText(countSelectedItems + " " + parameter + "s Selected");
			}
		}
		else
		{
			// The other-language wording has no singular/plural split.
			if(countSelectedItems == 0)
				setText(parameter + " کا انتخاب کریں");
			else if(countSelectedItems == arrayListOriginalItems.size())
				setText("تمام " + parameter + " منتخب");
			else {
				setText(countSelectedItems + " " + parameter + " " + "منتخب");
			}
		}
	}

	/**
	 * These take no arguments, so a listener reads the state back through the getters.
	 */
	public abstract static class OnItemClickedListener
	{
		public abstract void onItemClicked();
	}

	public abstract static class OnDropDownDismissedListener
	{
		public abstract void onDropDownDismissed();
	}
	
	/**
	 * The adapter is backed directly by arrayListOriginalItems; the resource id 0 is never used
	 * because getView inflates its own layout.
	 */
	private class ListAdapterMultiSelect extends ArrayAdapter<ItemMultiSelect>
	{
		public ListAdapterMultiSelect()
		{
			super(context, 0, arrayListOriginalItems);
		}
		
		@NonNull
		@Override public View getView(int position, View convertView, @NonNull ViewGroup parent)
		{
			View view;
			ViewHolder holder;
			
			// New rows are inflated from the platform multiple-choice layout, whose root is the
			// CheckedTextView; recycled rows take their holder back from the tag.
			if(convertView == null)
			{
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
				holder.checkedTextView = (CheckedTextView)view;
				holder.checkedTextView.setTextColor(Color.BLACK);
				holder.checkedTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
				holder.checkedTextView.setSingleLine(false);
				
				if(drawableCheckBoxDropdown != -1)
					holder.checkedTextView.setCheckMarkDrawable(drawableCheckBoxDropdown);

				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (ViewHolder)view.getTag();	
			}
			holder.checkedTextView = (CheckedTextView)view;
			
			ItemMultiSelect item = getItem(position);
			// The row text is the wrapped object's toString.
			holder.checkedTextView.setText(item.toString());
			holder.checkedTextView.setChecked(item.isSelected());
			
			return view;
		}
		
		private class ViewHolder
		{
			private CheckedTextView checkedTextView;
		}
	}

	/**
	 * Pairs an object with its selection flag; all the getters and the count read this flag.
	 */
	public static class ItemMultiSelect<T>
	{
		private T object;
		private boolean isSelected;
		
		public ItemMultiSelect()
		{
			object = null;
			isSelected = false;
		}
		
		public ItemMultiSelect(T object)
		{
			this.object = object;
			isSelected = false;
		}
		
		public ItemMultiSelect(T object, boolean isSelected)
		{
			this.object = object;
			this.isSelected = isSelected;
		}

		public String getObjectID()
		{
			// Calls a public no-argument "getID" on the object by reflection and casts the result
			// to String. A null object gives "", and a failed lookup, call or cast prints the
			// error and returns "-1".
			String ID = "-1";
			try
			{
				ID = object != null ? (String)object.getClass().getMethod("getID").invoke(object ):"";
			}
			catch(Exception ex){ ex.printStackTrace(); }
			return ID;
		}
		
		@Override
		public String toString()
		{
			// A wrapper with a null object throws here, so it cannot be shown in the list.
			return object.toString();
		}
		
		public T getObject(){ return object; }
		
		public void setObject(T object){ this.object = object; }
		
		public void toggleSelection(){ isSelected = !isSelected; }
		
		public boolean isSelected(){ return isSelected; }
		
		public void setSelected(boolean isSelected){ this.isSelected = isSelected; }
	}

	/**
	 * Runs when the dialog is shown: it measures a fresh first row, then gives the list
	 * full-width, content-height layout params.
	 */
	private void measureDialogHeight()
	{
		try
		{
			if(listAdapterMultiSelect != null)
			{
				// Row 0 exists because showOptionsDialog returns early for an empty list; a null
				// convertView makes getView inflate a new row.
				View mView = listAdapterMultiSelect.getView(0, null, listViewResults);
				mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				mView.getMeasuredHeight();
				
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				listViewResults.setLayoutParams(layoutParams);
			}
		}
		catch(Exception ex){ ex.printStackTrace(); }
	}
}
