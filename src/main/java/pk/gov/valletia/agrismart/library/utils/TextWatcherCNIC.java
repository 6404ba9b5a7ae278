/*
 * Formats a 13-digit number typed into an EditText as groups of 5, 7 and 1 digits joined by
 * dashes. The constructor limits input to digits and dashes, at most 15 characters. onTextChanged
 * inserts the dashes. The caller must still register the watcher on the field.
 */
package pk.gov.valletia.agrismart.library.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherCNIC implements TextWatcher
{
	private EditText editText;
	
	public TextWatcherCNIC(EditText editText)
	{
		this.editText = editText;

		this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		// If any inserted character is neither a digit nor '-', the whole insert is rejected; null
		// keeps it as typed. The length of 15 is 13 digits plus two dashes.
		InputFilter filter = (src, start, end, dst, dstart, dend) -> {
			for(int i = start; i < end; i++)
			{
				if(!Character.isDigit(src.charAt(i)))
				{
					if (!(src.charAt(i) == '-'))
					{
						return "";
					}
				}
			}
			return null;
		};
		
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(15);
		this.editText.setFilters(new InputFilter[]{filter, lengthFilter});
	}
	
	@Override
	public void afterTextChanged(Editable s){}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after){}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		try
		{
			String str = editText.getText().toString().trim();
			String cnic = str.replaceAll("-", "").trim();
			
			// For example, "1234512345671" becomes "12345-1234567-1". setText fires this method
			// again, but the formatted text fails both tests, so it stops there.
			if (cnic.length() >= 13 && (str.length() <= cnic.length() || str.charAt(13) != '-'))
			{
				editText.setText(cnic.substring(0 ,5) + "-" + cnic.substring(5, 12) + "-" + cnic.substring(12));
				editText.setSelection(editText.getText().toString().length());
			}
			else if (cnic.length() >= 6 && str.charAt(5) != '-')
			{
				editText.setText(cnic.substring(0, 5) + "-" + cnic.substring(5));
				editText.setSelection(editText.getText().toString().length());
			}

		}
		catch(Exception ex){ ex.printStackTrace(); }
	}
}
