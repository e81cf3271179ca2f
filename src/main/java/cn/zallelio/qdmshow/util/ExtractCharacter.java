package cn.zallelio.qdmshow.util;

import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j): 用于按拼音首字母给城市、品牌分组
 */
public class ExtractCharacter {
	private static final String TAG = "ExtractCharacter";

	/**
	 * 汉字转为小写无声调的全拼, 如 "北京" → "beijing"; 多音字取第一个读音, 非汉字原样保留
	 */
	public static String converterToSpell(String chines) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder pinyin = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String[] spells = null;
			try {
				// 非汉字返回 null
				spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				Log.e(TAG, e.toString());
			}
			if (spells != null && spells.length > 0) {
				pinyin.append(spells[0]);
			} else {
				pinyin.append(c);
			}
		}
		return pinyin.toString();
	}
}
