/*
 * Public overrides of postValue and setValue that only pass each value on to MyLiveData.
 */
package com.jalsator.VideoEdit.ui.mvvp;

public class MyMutableLiveData<T> extends MyLiveData<T> {
    public MyMutableLiveData() {
        super();
    }

    @Override
    public void postValue(T t) {
        super.postValue(t);
    }

    @Override
    public void setValue(T t) {
        super.setValue(t);
    }
}
