/*
 * ArrayList subclass marked Serializable that adds only a no-argument constructor.
 */
package cn.zallelio.qdmshow.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自定义ArrayList 用于传递ArrayList序列化对象
 * 
 * @param <E>
 */
public class QDArrayList<E> extends ArrayList<E> implements Serializable {
	public QDArrayList() {
		super();
	}
}
