/*
 * Shows a device's invoice images in a grid and lets the user add, view or delete them. onCreate
 * reads the device id from the intent and requests the image list from the server, sending the
 * usercode stored in preferences. The network callback stores the list and posts a message to
 * companyHandle, which on the main thread copies the list into billList2, pads it to at least two
 * slots and installs the adapter. Tapping an empty slot opens a photo picker whose downsampled
 * result is stored in the shared InterfaceConstantClass bitmap map under the grid position, while
 * a long press reveals a delete icon that queues or drops the image and blanks the slot.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.PicTureAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.beans.DeviceIdBean;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillPictureActivity extends QDNetWorkActivity
{
    private GridView gridView;

    private TextView tv_title;

    private Button b_left;

    private QDImageView mImageView;

    private PhotoPick photoPick;

    /** 保存拍照返回的图片的路径 */
    private String mCurrentPhotoPath;

    private static int posioit = -1;

    private PicTureAdapter pictureAdapter = null;

    /**
     * Holds the server response; the network callback replaces this reference with the parsed
     * "content" list.
     */
    private List<BranchExhibitionImg> billList = new ArrayList<BranchExhibitionImg>();

    /**
     * Backing list of the grid adapter, filled by initList; slot indexes here match grid positions
     * and gridviewid.
     */
    private List<BranchExhibitionImg> billList2 = new ArrayList<BranchExhibitionImg>();

    private Button b_right;

    UserCode2 usercode2 = new UserCode2();

    /**
     * Overwritten in getpares with the "deviceId" extra, which falls back to 0 when the intent
     * lacks it.
     */
    private int deviceId = 1;

    private List<Bitmap> listbitmap = new ArrayList<Bitmap>();

    /** 当前gridView点中的第几个（0开始） */
    private int gridviewid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_pricture_activity);
        findView();
        // Runs after findView so gridView is assigned before the response handler builds the
        // adapter on it.
        getpares();

    }

    /** 设备图片列表，不足两张时用空图片补齐 */
    public void initList()
    {
        // billList2 is not cleared here, so each call appends after whatever it already holds.
        if (!"".equals(billList) && billList != null)
        {
            for (int j = 0; j < billList.size(); j++)
            {
                BranchExhibitionImg b = billList.get(j);
                billList2.add(b);
            }

        }
        // Pads with blank entries so the grid always offers at least two slots: one server image
        // gets one blank slot, none gets two, and three or more get no padding.
        while (billList2.size() < 2)
        {
            BranchExhibitionImg bb = new BranchExhibitionImg();
            bb.setPreviewImg("");
            bb.setFidelityImg("");
            billList2.add(bb);
        }

    }

    /** 取得传值过来的参数 */
    public void getpares()
    {
        // 设备的id
        deviceId = this.getIntent().getIntExtra("deviceId", 0);

        // 获取gridView图片的网络地址
        getBillImgList();
    }

    public void findView()
    {
        tv_title = ((TextView) findViewById(R.id.tv_title));
        b_right = (Button) findViewById(R.id.b_right);
        b_left = (Button) findViewById(R.id.b_left);
        b_right.setVisibility(View.GONE);
        tv_title.setText("图片编辑");
        gridView = (GridView) findViewById(R.id.gridview);
        b_left.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.b_left:
            Intent intent = new Intent();
            // Both the left button and back press finish with result code 1001 and an empty
            // intent.
            setResult(1001, intent);
            finish();
            break;

        }
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        setResult(1001, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        case 0:
            // When the picker returns no intent, the slot and the bitmap map stay unchanged.
            if (data != null)
            {
                mCurrentPhotoPath = data.getStringExtra("mCurrentPhotoPath");
                Bitmap bitMap = null;
                // mImageView is the cell last tapped in onItemClick; type 1 makes the next tap on
                // it open the viewer instead of the picker.
                bitMap = getSmallBitmap(mCurrentPhotoPath);
                mImageView.setBackgroundImage(bitMap);
                mImageView.setType(1);

                // Both branches end with the new bitmap stored under gridviewid, replacing any
                // earlier one for that slot.
                if (InterfaceConstantClass.listfapiaobitmap.get(gridviewid) != null)
                {

                    InterfaceConstantClass.listfapiaobitmap.put(gridviewid, bitMap);
                }
                else
                {

                    InterfaceConstantClass.listfapiaobitmap.remove(gridviewid);
                    InterfaceConstantClass.listfapiaobitmap.put(gridviewid, bitMap);
                }

            }
            break;

        default:
            break;
        }

    }

    /**
     * Example: a 1000 x 3000 (width x height) photo against 480 x 800 gives heightRatio
     * round(3.75) = 4 and widthRatio round(2.08) = 2; the smaller, 2, is used, so the image
     * decodes at about 500 x 1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // When both sides already fit the target, the sample size stays 1 and the image decodes at
        // full size.
        if (height > reqHeight || width > reqWidth)
        {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }
        return inSampleSize;
    }

    /**
     * 根据路径获得图片并压缩
     * 
     * @param filePath 图片路径
     * @return 压缩后的图片
     */
    public static Bitmap getSmallBitmap(String filePath)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options(); // 先解析位图的边界（尺寸）
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, 480, 800); // 计算出符合要求的inSampleSize

        options.inJustDecodeBounds = false; // 真正的解析位图

        return BitmapFactory.decodeFile(filePath, options);

    }

    /** 取得usercode */
    public UserCode2 takeUserCode()
    {

        // A missing "usercode" preference yields an empty string; the shared usercode2 field is
        // updated and returned rather than a new object.
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userCodestr = sharedPreferences.getString("usercode", "");
        usercode2.setUsercode(userCodestr);

        return usercode2;
    }

    /** 取得图片的网络地址 */
    private void getBillImgList()
    {

        DeviceIdBean de = new DeviceIdBean();
        de.setId(deviceId);
        // The request body is the bean parameters under "deviceParams" followed by "&usercode="
        // and the stored code.
        requestInterface("usercenter/device/getInvoiceImgList", billImgListlistener, HttpParams.beansToParams("deviceParams", de)
                + "&usercode=" + takeUserCode().getUsercode());

    }

    public DownLoadListener.OnDownLoadListener billImgListlistener = new DownLoadListener.OnDownLoadListener()
    {

        @Override
        public void result(String result, int idType)
        {
            if (!"".equals(result) && result != null)
            {
                Map<String, Object> map = new QDJsonUtil().jsonToBean(result, BranchExhibitionImg.class);

                // The old list is emptied before its reference is replaced by the parsed one.
                if (billList != null && billList.size() > 0)
                {
                    billList.clear();
                }
                billList = (ArrayList<BranchExhibitionImg>) map.get("content");

                // Messages 1 and 2 are handled the same way, so an empty or absent list still
                // shows two blank slots.
                if (billList != null && billList.size() > 0)
                {
                    // The grid is built through companyHandle because this callback's thread may
                    // not be the main thread, as the looper setup in the failure branch indicates.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    companyHandle.sendMessage(msg);
                }
                else
                {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    companyHandle.sendMessage(msg);
                }

            }
            else
            {
                // Prepares a looper so the toast can be shown from this callback's thread. The
                // looper is quit first, so loop() returns at once.
                Looper.prepare();
                QDAlertDialog.showUploading.close();
                QDToast.showToast("网络请求失败");
                Looper.myLooper().quit();
                Looper.loop();
            }
        }
    };

    /**
     * Created as a field initializer, so the handler binds to the looper of the thread that
     * constructs the activity.
     */
    Handler companyHandle = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 1:
                initList();// 初始化
                gridviewadapter();
                break;
            case 2:
                initList();// 初始化
                gridviewadapter();
                break;
            case 3:
                // Message 3 clears both image URLs of the selected slot so the adapter redraws it
                // as empty.
                billList2.get(gridviewid).setFidelityImg("");
                billList2.get(gridviewid).setPreviewImg("");
                pictureAdapter.notifyDataSetChanged();

                break;
            }

        }

    };

    // 设置gridView的适配器和点击事件
    public void gridviewadapter()
    {
        // A new adapter over billList2 is made each time, and the click listeners are set afresh.
        pictureAdapter = new PicTureAdapter(BillPictureActivity.this, billList2);
        gridView.setAdapter(pictureAdapter);
        // 点击gridview的img中的图片
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                gridviewid = position;

                mImageView = (QDImageView) view.findViewById(R.id.iamge_view);
                // Type 0 marks an empty slot: it launches the picker with request code 0, handled
                // in onActivityResult; a filled slot opens ViewPagerActivity with the device id
                // under "id".
                if (mImageView.getType() == 0)
                {
                    Intent intent = new Intent();
                    intent.setClass(BillPictureActivity.this, PhotoPickActivity.class);
                    startActivityForResult(intent, 0);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(BillPictureActivity.this, ViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", deviceId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        // 长按选择
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Records the pressed slot and cell so later picker or delete actions apply to it,
                // then shows that cell's delete icon.
                gridviewid = position;

                mImageView = (QDImageView) view.findViewById(R.id.iamge_view);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                img.setVisibility(View.VISIBLE);
                img.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        String fstr = "";
                        try
                        {
                            // Any failure reading the slot leaves fstr empty, which sends the
                            // delete down the local-bitmap branch.
                            fstr = billList2.get(position).getFidelityImg();
                        }
                        catch (Exception e)
                        {

                        }

                        // A non-empty fidelity path is an image already on the server, so it is
                        // queued in the shared deletefapiaolist; otherwise only the locally picked
                        // bitmap is removed from the map.
                        if (!"".equals(fstr))
                        {

                            InterfaceConstantClass.deletefapiaolist.add(fstr);
                        }
                        else
                        {
                            InterfaceConstantClass.listfapiaobitmap.remove(position);
                        }

                        // The slot blanked is this icon's, not the one long-pressed last.
                        gridviewid = position;
                        Message msg = Message.obtain();
                        msg.what = 3;
                        companyHandle.sendMessage(msg);

                    }
                });

                // Returning true consumes the long press so onItemClick does not also fire.
                return true;
            }
        });

    }

}
