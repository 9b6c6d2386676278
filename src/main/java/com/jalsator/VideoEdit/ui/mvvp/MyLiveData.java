package com.jalsator.VideoEdit.ui.mvvp;

import android.arch.lifecycle.LiveData;

/**
 * LiveData base of MyMutableLiveData, which opens setValue and postValue to the view models.
 */
public class MyLiveData<T> extends LiveData<T> {
}
