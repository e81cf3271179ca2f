/*
 * A product type id and name that can travel through an Android Parcel. writeToParcel and CREATOR
 * form a pair that must stay in step, writing and reading the id first and the name second.
 */
package cn.zallelio.qdmshow.beans.back;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 行业下的产品类型：id和名称。Parcelable，可放入Bundle(单个或SparseArray)传给下一个界面。
 */
public class BackProductTypeListByIndustryByParcelable implements Parcelable, Serializable {
	// 产品类型id
	private Integer id;
	// 产品类型名称
	private String name;

	public BackProductTypeListByIndustryByParcelable() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type tag before the value, so a null id survives the round trip,
		// whereas unboxing it for writeInt would throw.
		dest.writeValue(id);
		dest.writeString(name);
	}

	// QDJsonUtil跳过名为CREATOR的字段
	public static final Parcelable.Creator<BackProductTypeListByIndustryByParcelable> CREATOR = new Parcelable.Creator<BackProductTypeListByIndustryByParcelable>() {
		@Override
		public BackProductTypeListByIndustryByParcelable createFromParcel(Parcel source) {
			BackProductTypeListByIndustryByParcelable bean = new BackProductTypeListByIndustryByParcelable();
			// Reads the fields in the same order that writeToParcel wrote them; swapping these two
			// lines would misread the data.
			bean.id = (Integer) source.readValue(Integer.class.getClassLoader());
			bean.name = source.readString();
			return bean;
		}

		@Override
		public BackProductTypeListByIndustryByParcelable[] newArray(int size) {
			return new BackProductTypeListByIndustryByParcelable[size];
		}
	};
}
