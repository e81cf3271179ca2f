/*
 * Converts a temperature given as text between units named by TemperatureUnit constants, passing
 * through kelvin so each unit needs only one formula in each direction.
 */
package cn.zallelio.qdmshow.util;

public class TemperatureConverter {

	/**
	 * 温度单位换算, 先换算为开尔文, 再换算为目标单位
	 * 
	 * @param fromUnit 源单位, TemperatureUnit 枚举名
	 * @param toUnit 目标单位, TemperatureUnit 枚举名
	 * @param fromValue 源温度值
	 * @return 目标单位下的温度值
	 */
	public static Double convertTo(String fromUnit, String toUnit, String fromValue) {
		// parseDouble throws on non-numeric text, and valueOf throws on an unknown unit name;
		// neither is caught here. Example: 100 Celsius gives 373.15 K, then (373.15 × 1.8) −
		// 459.67 gives about 212 Fahrenheit.
		Double kValue = ConvertToK(fromUnit, Double.parseDouble(fromValue));
		return ConvertKToOther(toUnit, kValue);
	}
	
	private static Double ConvertToK(String unit, Double value) {
		switch (TemperatureUnit.valueOf(unit)) {
		case 兰氏度:
			return value / 1.8;
		case 摄氏度:
			return value +273.15;
		case 华氏度:
			return (value + 459.67) / 1.8;
		case 列氏度:
			return (value * 1.25 +273.15);
		case 开尔文:
			return value;
		default:
			return value;
		}
	}

	private static Double ConvertKToOther(String unit, Double value) {
		switch (TemperatureUnit.valueOf(unit)) {
		case 兰氏度:
			return value * 1.8;
		case 摄氏度:
			return value -273.15;
		case 华氏度:
			return (value * 1.8) - 459.67;
		case 列氏度:
			return (value -273.15) * 0.8;
		case 开尔文:
			return value;
		default:
			return value;
		}
	}
}
