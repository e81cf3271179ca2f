/*
 * Enumerates contact and location detail kinds, each tied to an integer code from 1 to 11 in
 * declaration order. value() gives the code, and the int overload of valueOf maps it back.
 */
package cn.zallelio.qdmshow.beans;

/**
 * 标注类别枚举
 */
public enum InfoType{
	/**
	* 电话
	*/		PHONE(1),
	/**
	* 邮箱
	*/  	EMAIL(2),
	/**
	* QQ
	*/		QQ(3),
	/**
	* 传真
	*/		FAX(4),
	/**
	* 邮编
	*/		POSTCODE(5),
	/**
	* 经纬度
	*/		LONG_LAT(6),
	/**
	* 地址
	*/		ADDRESS(7),
	/**
	* 其它
	*/		OTHER(8),
	/**
	* 网址 
	*/		URL(9),
	/**
	* 备注 
	*/		NOTE(10),
	/**
	* 城市
	*/		CITY(11);;

    /**
     * Defaults to -1, but every constant passes its code through the constructor, so no constant
     * keeps -1.
     */
    private int value = -1;

    private InfoType(int value) {
            this.value = value;
    }

    /**
     * Maps a code from 1 to 11 back to its constant; any other code returns null instead of
     * throwing.
     */
    public static InfoType valueOf(int vale) {
    	// Overloads rather than replaces the compiler-generated valueOf(String), which still looks
    	// constants up by name, such as "PHONE".
    	InfoType i = null;
            // Example: valueOf(6) yields LONG_LAT, whose value() is 6 again, so the two methods
            // round-trip for every declared code.
            switch (vale) {
            case 1:
                    i = PHONE;
                    break;
            case 2:
                    i = EMAIL;
                    break;
            case 3:
                    i = QQ;
                    break;
            case 4:
                    i = FAX;
                    break;
            case 5:
                    i = POSTCODE;
                    break;
            case 6:
            	i = LONG_LAT;
                    break;
            case 7:
                    i = ADDRESS;
                    break;
            case 8:
                    i = OTHER;
                    break;
            case 9:
                    i = URL;
                    break;
            case 10:
                    i = NOTE;
                    break;
            case 11:
				i = CITY;
				break;
            default:
                    break;
            }
            return i;
    }

    public int value() {
            return this.value;
    }
}
