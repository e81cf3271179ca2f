/*
 * Keeps the user's favourites as lists of MyCollect serialized under fixed keys through
 * QDSerializableUtil: one key for a generic list, one for companies, one for officially authorized
 * companies and one for third-party authorized companies. Each collect method reads its list,
 * appends one entry and writes the whole list back, while each isExists method scans the same key
 * for an id. The collect methods do not check for duplicates, so callers pair them with the
 * matching isExists check. Both sides report to the user through QDToast.
 */
package cn.zallelio.qdmshow.android.util;

import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * CacheUtil: 收藏信息的本地缓存
 **/
public class CacheUtil
{
	/**
	 * Empty; the class has no fields, and every list is read from and written to the serialized
	 * files on each call.
	 */
	public void init()
	{

	}

	/**
	 * 个人收藏判断公司是否已存在
	 *
	 * @param id
	 * @param isShow
	 * @return
	 */
	public static boolean isExistsCompany(Integer id, boolean isShow)
	{
		// Starts true and flips to false on a match, so the result means the id is not stored yet:
		// true for a missing file, an empty list or no match.
		boolean isExists = true;
		List<MyCollect> myCollect = (List<MyCollect>) QDSerializableUtil.readObject("lh00007");
		if (myCollect != null && myCollect.size() > 0)
		{
			for (int i = 0; i < myCollect.size(); i++)
			{
				// Integer.equals compares by value; a null id never matches, so the method then
				// returns true.
				if (myCollect.get(i).getId().equals(id))
				{
					isExists = false;
					if (isShow)
					{
						QDToast.showToast("该公司已收藏！");
					}
					break;
				}
			}
		}
		return isExists;
	}

	/**
	 * 官方授权判断是否存在
	 *
	 * @param id
	 * @param isShow
	 * @return
	 */
	public static boolean isExistsAuthorizationCompany(Integer id, boolean isShow)
	{
		// Same scan as isExistsCompany, but over the officially authorized list and with the same
		// already-collected toast.
		boolean isExists = true;
		List<MyCollect> myCollect = (List<MyCollect>) QDSerializableUtil.readObject("lh00008");
		if (myCollect != null && myCollect.size() > 0)
		{
			for (int i = 0; i < myCollect.size(); i++)
			{
				if (myCollect.get(i).getId().equals(id))
				{
					isExists = false;
					if (isShow)
					{
						QDToast.showToast("该公司已收藏！");
					}
					break;
				}
			}
		}
		return isExists;
	}

	/**
	 * 第三方授权公司是否存在
	 *
	 * @param id
	 * @param isShow
	 * @return
	 */
	public static boolean isExistsThreeCompany(Integer id, boolean isShow)
	{
		// Same scan again, over the third-party list.
		boolean isExists = true;
		List<MyCollect> myCollect = (List<MyCollect>) QDSerializableUtil.readObject("lh00009");
		if (myCollect != null && myCollect.size() > 0)
		{
			for (int i = 0; i < myCollect.size(); i++)
			{
				if (myCollect.get(i).getId().equals(id))
				{
					isExists = false;
					if (isShow)
					{
						QDToast.showToast("该公司已收藏！");
					}
					break;
				}
			}
		}
		return isExists;
	}

	/**
	 * 收藏内容保存到本地文件
	 *
	 * @param typeId
	 * @param name
	 * @param key
	 */
	public static void setFileContent(int typeId, String name, String key, int id)
	{
		MyCollect mc = new MyCollect();
		mc.setTypeId(typeId);
		mc.setName(name);
		mc.setKey(key);
		mc.setId(id);
		// This generic list has its own key, separate from the three company lists checked above.
		List<MyCollect> collect = (List<MyCollect>) QDSerializableUtil.readObject("lh00003");
		// A missing file reads back as null, so the first save starts a new list.
		if (collect == null)
		{
			collect = new ArrayList<MyCollect>();
		}
		collect.add(mc);
		QDSerializableUtil.writeObject("lh00003", collect);
		QDToast.showToast("收藏成功");
	}

	/**
	 * 收藏官网指定公司
	 *
	 * @param companyId
	 * @param companyName
	 *
	 *            保存收藏公司的信息
	 */
	public static void collectCompany(int companyId, String companyName, String phone, String img, String enSimpleName,
			String simpleName)
	{
		MyCollect collect = new MyCollect();
		collect.setId(companyId);
		collect.setName(companyName);
		collect.setPhone(phone);
		collect.setImage(img);
		collect.setEnSimpleName(enSimpleName);
		collect.setSimpleName(simpleName);
		List<MyCollect> coll = (List<MyCollect>) QDSerializableUtil.readObject("lh00007");
		if (coll == null)
		{
			coll = new ArrayList<MyCollect>();
		}
		// Appends even if the id is already present; call isExistsCompany first to avoid a second
		// entry for the same company.
		coll.add(collect);
		QDSerializableUtil.writeObject("lh00007", coll);
		QDToast.showToast("收藏成功");
	}

	/**
	 * 保存官方授权公司
	 *
	 * @param companyId
	 * @param companyName
	 *            保存收藏公司的信息
	 */
	public static void collectAuthorizationCompany(int companyId, String companyName, int addressId, String companyImg,
			Double latitude, Double longitude)
	{
		MyCollect collect = new MyCollect();
		collect.setId(companyId);
		collect.setName(companyName);
		// The address id is kept in the entry's typeId field.
		collect.setTypeId(addressId);
		collect.setImage(companyImg);
		collect.setLatitude(latitude);
		collect.setLongitude(longitude);
		List<MyCollect> coll = (List<MyCollect>) QDSerializableUtil.readObject("lh00008");
		if (coll == null)
		{
			coll = new ArrayList<MyCollect>();
		}
		coll.add(collect);
		QDSerializableUtil.writeObject("lh00008", coll);
		QDToast.showToast("收藏成功");
	}

	/**
	 * 收藏第三方授权公司
	 *
	 * @param companyId
	 * @param companyName
	 *            保存收藏公司的信息
	 */
	public static void collectThreeCompany(int companyId, String companyName, String img, double latitude, double longitude)
	{
		MyCollect collect = new MyCollect();
		collect.setId(companyId);
		collect.setName(companyName);
		collect.setImage(img);
		collect.setLatitude(latitude);
		collect.setLongitude(longitude);
		List<MyCollect> coll = (List<MyCollect>) QDSerializableUtil.readObject("lh00009");
		if (coll == null)
		{
			coll = new ArrayList<MyCollect>();
		}
		coll.add(collect);
		QDSerializableUtil.writeObject("lh00009", coll);
		QDToast.showToast("收藏成功");
	}
}
