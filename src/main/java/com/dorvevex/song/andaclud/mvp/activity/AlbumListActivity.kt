/*
 * Shows album images in a three-column grid and lets the user add one photo at a time by camera or
 * gallery, or remove the images they have marked. Data goes out through the presenter: start
 * requests the list, the picker result triggers an upload, and the confirm button triggers a
 * delete. The presenter answers through the success and fail callbacks. The success callbacks edit
 * selImageList in place and notify the adapter. start attaches the adapter built in initData, so
 * initData has to run first or the grid gets a null adapter.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView

import com.brataro.mvp.ui.BaseMvpActivity
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.ActionSheetDialog
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.album.ImagePickerAdapter
import com.dorvevex.song.andaclud.album.SelectDialog
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.album.previewPhotos
import com.dorvevex.song.andaclud.mvp.contract.AlbumListContract
import com.dorvevex.song.andaclud.mvp.presenter.AlbumListPresenter
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity

import kotlinx.android.synthetic.main.activity_album_list.*
import net.studymongolian.mongollibrary.MongolAlertDialog

class AlbumListActivity : BaseMvpActivity<AlbumListContract.View,AlbumListContract.Presenter>(),AlbumListContract.View,
        ImagePickerAdapter.OnRecyclerViewItemClickListener{
    override fun attachLayoutRes(): Int {
        return R.layout.activity_album_list
    }
    override fun createPresenter(): AlbumListContract.Presenter {
        return AlbumListPresenter()
    }
    private var adapter: ImagePickerAdapter? = null
    private var images: ArrayList<ImageItem>? = null
    /**
     * The adapter holds this same list object, so the callbacks use clear, addAll and add rather
     * than assigning a new list.
     */
    var selImageList: ArrayList<ImageItem> = ArrayList<ImageItem>()
    private var uploadImageUrl=""

    override fun clickAppBarRightImage(view: View) {
        // This reads the delete flag before flipping it: if delete mode was off, the confirm
        // button is shown and the flag becomes true, and a second tap hides the button and sets it
        // back to false.
        if(!adapter!!.getDelete()){
            confirmDelete.visibility= View.VISIBLE
        }else{
            confirmDelete.visibility= View.GONE
        }

    adapter?.delete=!adapter?.getDelete()!!

    }
    override fun start() {
        setAppBarTitle(R.string.album_list)
        setAppBarRightImageResources(R.mipmap.ic_delete_accomp)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.openGlideOptimization(applicationContext)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        mPresenter?.getAlbumList()
       // The whole list goes to the presenter here. Marked items are only dropped from the local
       // list later, in deleteImageSuccess, using isChoose.
       confirmDelete.setOnClickListener {
           MongolAlertDialog.Builder(this).setMessage(getString(R.string.confirmDeletionTips))
                   .setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
                   .setPositiveButton(getString(R.string.confirmDeletion)) { dialog, which ->
                       dialog.dismiss()
                       showLoading("delete ing ")
                       mPresenter?.deleteImage(selImageList)
                   }
                   .setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
                   .setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog.dismiss() }
                   .create().show()
       }
    }

    override fun initData() {
        selImageList= ArrayList<ImageItem>()
        adapter = ImagePickerAdapter(this, selImageList)
        adapter?.setAdded(true)
        adapter?.setOnItemClickListener(this)

    }

    override fun loadListSuccess(data: ArrayList<ImageItem>, msg: String) {
        // This replaces the contents instead of the reference, so the adapter built in initData
        // sees the new items.
        selImageList.clear()
        selImageList.addAll(data)
        adapter?.notifyDataSetChanged()
        loadingSuccess(msg)

    }

    override fun loadListFail(msg: String) {
        loadingFail(msg)
    }

    override fun uploadImageSuccess(url: String, msg: String) {
        // On upload success, an item whose path is the returned URL is appended to the end of the
        // grid.
        var item=ImageItem()
        item.path=url
        selImageList.add(item)
        adapter?.notifyDataSetChanged()
        loadingSuccess(msg)
    }

    override fun uploadImageFail(msg: String) {
        loadingFail(msg)
    }

    override fun onItemClick(view: View, position: Int) {
       // A position of RecyclerView.NO_POSITION (-1) opens the add-photo sheet, and any other
       // index previews the list starting from that image.
       if(position==RecyclerView.NO_POSITION){
           val items = arrayOf(getString(R.string.chooseImage1),getString(R.string.chooseImage2))
           val dialog = ActionSheetDialog(this, items, view)
           dialog.isTitleShow(false)
           dialog.setOnOperItemClickL(object : OnOperItemClickL {


               override fun onOperItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                   // Both choices limit the picker to one image and use request code 100. Choice 0
                   // also sets the TAKE extra so the picker opens the camera directly.
                   when(position){
                       0->{
                           val imagePicker = ImagePicker.getInstance()
                           imagePicker.selectLimit=1
                           val intent = Intent(this@AlbumListActivity, ImageGridActivity::class.java)
                           intent.putExtra("TAKE", true) // 是否是直接打开相机
                           startActivityForResult(intent, 100)
                       }
                       1->{
                           val imagePicker = ImagePicker.getInstance()
                           imagePicker.selectLimit=1
                           val intent = Intent(this@AlbumListActivity, ImageGridActivity::class.java)
                           startActivityForResult(intent, 100)
                       }
                   }
                   dialog.dismiss()
               }
           })
           dialog.show()
       }else{
           previewPhotos(this, selImageList, position);
       }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This only handles results with code 1004 for request 100. Only the path of the first
        // returned item is uploaded and stored in uploadImageUrl.
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                if(images != null){
                    showLoading(getString(R.string.uploadIng))
                    mPresenter!!.uploadImage(images!!.get(0).path)
                    uploadImageUrl=images!!.get(0).path
                }
            }
        }

    }
    /**
     * 显示选择对话框
     */
    private fun showDialog(selectDialogListener: SelectDialog.SelectDialogListener, names: List<String>): SelectDialog {
        val dialog = SelectDialog(this, R.style.transparentFrameWindowStyle,
                selectDialogListener, names)
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (!this.isFinishing) {
            dialog.show()
        }
        return dialog
    }

    override fun deleteImageSuccess(msg: String) {
        // This keeps the items whose isChoose is false. For example, with 5 images and 2 marked, 3
        // remain. It then leaves delete mode, hides the confirm button and redraws the grid.
        val  imageAfterDeleteList=ArrayList<ImageItem>()
        for(item in selImageList){
            if(item.isChoose==false){
                imageAfterDeleteList.add(item)
            }
        }
        selImageList.clear()
        selImageList.addAll(imageAfterDeleteList)
        adapter?.delete=false
        confirmDelete.visibility= View.GONE
        adapter?.notifyDataSetChanged()
        loadingSuccess(msg)
    }
    override fun deleteImageFail(msg: String) {
        // A delete failure ends the loading state and also shows a long toast with the message.
        loadingFail(msg)
        showMongolLongToast(msg)
    }
}
