/*
 * Generic ListView adapter base holding a list of items; subclasses supply getView. The list can
 * be replaced, cleared or appended, with notifyDataSetChanged so the list view redraws. The list
 * is kept by reference, so clear, cleanDatas and addDatas change the caller's list too.
 */
package com.dorvevex.song.andaclud.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MBaseAdapter<T> extends BaseAdapter{
    protected Context context;
    protected List<T> objects;
    protected LayoutInflater mInflater;
    protected ListItemCallBack itemCallBack;


    public MBaseAdapter() {
    }

    /**
     * Leaves mInflater and objects null, so getCount returns 0 until setObjects supplies a list.
     */
    public MBaseAdapter(Context pContext, ListItemCallBack pItemCallBack) {
        this.context = pContext;
        this.itemCallBack = pItemCallBack;
    }


    public MBaseAdapter(Context pContext, ArrayList<T> pObjects) {
        this(pContext);
        this.objects = pObjects;
    }

    public MBaseAdapter(Context pContext, List<T> pObjects) {
        this(pContext);
        this.objects = pObjects;
    }

    public MBaseAdapter(Context pContext) {
        this.context = pContext;
        mInflater = LayoutInflater.from(context);
        objects = null;
    }

    public Context getContext() {
        return context;
    }


    /*
  * 重新设置数据源
  * */
    public void setObjects(List<T> pObjects) {
        this.objects = pObjects;
        notifyDataSetChanged();
    }

    /*
    * 清空数据源
    * */
    public void cleanDatas(){
        // cleanDatas skips the refresh when the list is already empty, whereas clear notifies
        // whenever the list is non-null.
        if (objects!=null&&!objects.isEmpty()){
            objects.clear();
            notifyDataSetChanged();
        }

    }
    /*
    * 清空数据源
    * */
    public void clear(){
        if (objects!=null){
            objects.clear();
            notifyDataSetChanged();
        }

    }

    public List<T> getObjects() {
        return objects;
    }


    public void addDatas(List<T> pObjects) {
        // Requires a non-null, modifiable list; otherwise addAll throws.
        objects.addAll(pObjects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (objects != null) {
            return objects.size();
        }
        return 0;
    }

    @Override
    public T getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public abstract View getView(int position, View view, ViewGroup viewGroup);

    public interface ListItemCallBack {
        void onClick(ViewGroup viewGroup, View pView, int position, long id);
    }
}
