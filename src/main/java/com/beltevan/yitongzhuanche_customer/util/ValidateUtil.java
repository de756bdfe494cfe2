/*
 * Form-input checks. isNotNull and isPhoneNumber show the given message as a short toast and
 * return false when they fail; the other two only return a result.
 */
package com.beltevan.yitongzhuanche_customer.util;

import com.base.library.util.ToastUtil;
import com.beltevan.yitongzhuanche_customer.AppContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 表单验证 */
public class ValidateUtil {
	
	/** 是否为空 */
	public static boolean isNotNull(String val, String msg){
		// Whitespace-only input counts as empty.
		if(null == val || "".equals(val.trim())){
			ToastUtil.showShortToast(AppContext.getInstance().getApplicationContext(), msg);
			return false;
		}else{
			return true;
		}
	}
	
	/** 验证手机号  */
	public static boolean isPhoneNumber(String phone, String msg){
		// Only the leading digit is checked, not the length or the other characters; a null phone
		// throws NullPointerException.
		if(!phone.startsWith("1")){
			ToastUtil.showShortToast(AppContext.getInstance().getApplicationContext(), msg);
			return false;
		}else{
			return true;
		}
	}

	/**
     * 功能：判断字符串是否为姓名（仅汉字）
     * @param str
     * @return 如果是符合的姓名则返回true
     */
    public static boolean nameIsLegal(String str,String msg){
    	Pattern namepat=null;
        Matcher mat=null;
        boolean namemat=true;
    	// The * quantifier lets an empty string pass as a name.
    	namepat=Pattern.compile("^[\u4E00-\u9FA5]*$");// 正则表达式
        mat= namepat.matcher(str);
        namemat=mat.matches();
        return namemat;
    }
    
	
	/**
	 * 验证是否只由字母和数字组成，且两者都包含
	 * @param str
	 * @return  boolean
	 */
	public static boolean isWordAndMath(String str, int min, int max){
		boolean result = false;
		// A negative min falls back to 6. If min is not below max, the method returns false
		// without checking the string.
		if(min < 0){
			min = 6;
		}
		if(min < max){
			Pattern pat = null;
			Pattern patno = null;
			Pattern paten = null;
			
			//检测字符长度
			pat = Pattern.compile("[\\da-zA-Z]{"+min+","+max+"}");
			
			//检测数字
			patno = Pattern.compile(".*\\d.*");
			
			//检测字母
			paten = Pattern.compile(".*[a-zA-Z].*");
			
			Matcher mat = pat.matcher(str);
			Matcher matno = patno.matcher(str);
			Matcher maten = paten.matcher(str);
			
			// All three patterns must match. With min 6 and max 16, "abc123" passes, "abcdef"
			// fails for lacking a digit, and "ab1" fails the length check.
			if(matno.matches() && maten.matches()){
				if(mat.matches()){
					result = true;
				}
			}
		}
		return result;
	}
}
