package com.pribenor.prosearch.api;

import java.util.regex.Pattern;

public class ProUtils {
	
	/**
	 * 구분자로 문자열을 나눈다. 구분자는 정규식이 아닌 문자 그대로 쓰인다.
	 * An empty or null string gives an empty array.
	 * @param str
	 * @param delim
	 * @return
	 */
	public static String[] split(String str, String delim) {
		if(str == null || "".equals(str)) {
			return new String[0];
		}
		return str.split(Pattern.quote(delim));
	}
	
	/**
	 * 배열에서 값의 위치를 찾는다. 없으면 -1
	 * @param value
	 * @param array
	 * @return
	 */
	public static int findArrayValue(String value, String []array) {
		for(int idx=0;idx<array.length;idx++) {
			if(array[idx].equals(value)) {
				return idx;
			}
		}
		return -1;
	}
	
	/**
	 * 숫자로 바꿀 수 없으면 기본값을 돌려준다.
	 * @param str
	 * @param def
	 * @return
	 */
	public static int parseInt(String str, int def) {
		try {
			return Integer.parseInt(str);
		}catch(NumberFormatException e) {
			return def;
		}
	}
	
	/**
	 * 문자열의 모든 from 을 to 로 바꾼다. (문자 그대로)
	 * @param str
	 * @param from
	 * @param to
	 * @return
	 */
	public static String replace(String str, String from, String to) {
		return str.replace(from, to);
	}

}
