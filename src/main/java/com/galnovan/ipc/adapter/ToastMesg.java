/*
 * Shows short toasts built from a custom layout with one text view. toastShow keeps at most one
 * toast at a time: it builds one only when none is held, and a detach listener clears the field
 * once the toast leaves the window. toastShow2 always builds a new toast, and dismiss cancels
 * whichever toast is held.
 */
package com.galnovan.ipc.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovan.ipc.R;

public class ToastMesg {
	
	
	private Toast toast;
	/**
	 * Lazily filled by createToastConfig with another ToastMesg; the cache lives in this instance,
	 * so each ToastMesg hands out its own.
	 */
	private ToastMesg toastCommom = null;
	
	public ToastMesg(){	}

	
	public ToastMesg createToastConfig(){
		if (toastCommom == null) {  
			toastCommom = new ToastMesg();  
        }  
		return toastCommom;  
	}
	
	
	
	public void toastShow2(Context context, ViewGroup viewGroup, String message) {   
        LayoutInflater inflater = LayoutInflater.from(context);  
        View layout = inflater.inflate(R.layout.toast_mesg, viewGroup);  
        TextView tv = layout.findViewById(R.id.tv_toast_mesg);  
        tv.setText(message);  
        
        toast = new Toast(context);  
        toast.setDuration(Toast.LENGTH_SHORT);  
        
        toast.setView(layout);  
        toast.show();  
    }	
	
	
	
	
	 
    public  void  toastShow(Context context, ViewGroup viewGroup, String message) {
    	 // A call made while a toast is still held is dropped, and its message is not shown.
    	 if(toast==null) {
    		 LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.toast_mesg, viewGroup);            
            TextView tv = layout.findViewById(R.id.tv_toast_mesg);
            tv.setText(message);
            toast = new Toast(context);

            // Gravity.FILL stretches the toast across the screen both horizontally and vertically.
            toast.setGravity(Gravity.FILL, 0, 0);
            toast.setView(layout);
            layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    System.out.println("------onViewAttachedToWindow");
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                    System.out.println("------onViewDetachedFromWindow");
                    // Clearing the field when the toast's view detaches lets the next toastShow
                    // call build a new toast.
                    toast =null;
                } });
            toast.setDuration(Toast.LENGTH_SHORT);

            toast.show();
        }

    }
	
	public void dismiss(){	
	  if(toast!=null){
		 toast.cancel();
		 toast =null;
	   }
	}
    
}
