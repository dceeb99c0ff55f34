/*
 * Stateless static helpers for Android UI code: a few add views to a LinearLayout or read EditText
 * text, and most join strings. The StringBuilder variants append to the buffer they are given. All
 * but appendLengthModulo and appendClassNameChain return a String of the whole buffer, so earlier
 * contents appear in the result. No fields are shared, so calls can come in any order.
 */
package app.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.util.FieldInfo;
import com.fenlerio.sdk.inner.ui.BaseDialog;

import junit.framework.Assert;

/**
 * Static helpers that build strings and read EditText contents. Methods taking a
 * StringBuilder append to it in place, so the caller's buffer keeps growing across calls.
 */
public class UiUtil {
	public static int getTextLength(EditText view){
		// Counts the UTF-16 chars of the raw text, spaces included, so "ab " gives 3, while
		// getTrimmedText would give "ab".
		return view.getText().toString().length();
	}
	
	   /**
	    * Adds the view to the parent with the params from dialog.verticalWeight(rate), then returns
	    * dialog.verticalWeight(rate2) for the caller to use on a later view.
	    */
	   public static LinearLayout.LayoutParams addViewWithLayoutParams(BaseDialog dialog, float rate, LinearLayout parent, View view, float rate2){
		   parent.addView(view, dialog.verticalWeight(rate));
		   // verticalWeight is called once per rate; this second result is only returned and is
		   // not attached to any view here.
		   return dialog.verticalWeight(rate2);
	   }

	   public static LinearLayout createOrientedLayout(Context context, int orientation){
		   LinearLayout layout = new LinearLayout(context);
		   layout.setOrientation(orientation);
		   return layout;
	   }

	   public static String appendHexValue(int value,StringBuilder buf,String str){
		   // toHexString reads the int as unsigned, so 255 appends "ff" and -1 appends "ffffffff",
		   // with no 0x prefix or padding.
		   return buf.append(Integer.toHexString(value)).append(str).toString();
	   }

	   public static String appendFieldName(FieldInfo field, StringBuilder buf, String str ){
		   return buf.append(field.getName())
				   .append(str).toString();
	   }
	   
	   public static String appendClassName(Class clazz, StringBuilder buf ){
		   return buf.append(clazz.getName()).toString();
	   }

	   public static String concatWithInt(String prefix, int suffix){
		   // A null prefix becomes the text "null", so (null, 7) gives "null7".
		   return prefix + suffix;
	   }

	   public static String concatWithLong(String prefix, long suffix){
		   return prefix + suffix;
	   }

	   public static String concatWithObject(String obj1, Object obj2){
		   return obj1 + obj2;
	   }

	   public static StringBuilder newBuilderWith(String text) {
		   StringBuilder sb = new StringBuilder();
		   return sb.append(text);
	   }

	   public static StringBuilder appendLengthModulo(String text, int divisor,
			   StringBuilder sb) {
		   // Appends the remainder as a decimal number: "hello" with divisor 3 gives 5 % 3 = 2, so
		   // "2" is added; a divisor of 0 throws ArithmeticException.
		   return sb.append(text.length() % divisor);
	   }

	   public static String appendClassNameAndSuffix(Class clazz,
			   StringBuilder sb, String string) {
		   return sb.append(clazz.getName()).append(string).toString();
	   }

	   public static String concatPair(String string, String str) {
		   return string + str;
	   }

	   public static StringBuilder newBuilderConcat(String string, Object obj,
			   String string2) {
		   StringBuilder sb = new StringBuilder();
		   sb.append(string);
		   sb.append(obj);
		   sb.append(string2);
		   return sb;
	   }

		public static boolean isTextEmpty(EditText str){
			// Only zero-length text counts as empty, so "  " returns false here, unlike a check on
			// getTrimmedText.
			return TextUtils.isEmpty(str.getText().toString());
		}

		public static String getTrimmedText(EditText editText) {
			// trim removes leading and trailing characters up to U+0020, which includes spaces,
			// tabs and newlines.
			return editText.getText().toString().trim();
		}

		/**
		 * Logs under tag the message str1 and str2 joined, with a null str2 shown as "null".
		 */
		public static void logError(String str1, Object str2, String tag) {
			Log.e(tag, str1 + str2);
		}

		public static String appendStrings(StringBuilder sb, String string,
				String str) {
			return sb.append(string).append(str).toString();
		}

		public static String concatThreeStrings(String s1, String s2, String s3) {
			return s1 + s2 + s3;
		}

		public static String appendObjectAndSuffix(StringBuilder sb, Object obj,
				String string) {
			return sb.append(obj).append(string).toString();
		}

		public static void failAssertion(String a, String b) {

			// Assert.fail throws AssertionFailedError with a and b joined as its message, so this
			// method never returns normally.
			Assert.fail(new StringBuffer().append(a).append(b).toString());
		}

		public static String appendIntAndSuffix(StringBuilder sb, int i,
				String string) {
			return sb.append(i).append(string).toString();
		}

		public static void logVerbose(String str1, Object str2, String tag) {
			// Same joining as logError, but at verbose priority.
			Log.v(tag, str1 + str2);
		}

		public static String concatWithObjectAndSuffix(String string,
				Object obj, String string2) {
			return string + obj + string2;
		}

		public static String concatStrings(String m, String a) {
			return new StringBuffer().append(m).append(a).toString();
		}

		public static StringBuilder appendClassNameChain(Class clazz,
				StringBuilder sb, String string) {
			// Returns the builder, not a String, so more appends can follow in a chain.
			return sb.append(clazz.getName()).append(string);
		}
}
