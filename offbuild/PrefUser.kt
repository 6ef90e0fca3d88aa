/*
 * Binds a mutable property to a TextView both ways: the view starts with the property's value and
 * user edits are written back to the property.
 */
package com.privezo.ticket.model

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import kotlin.reflect.KMutableProperty0

fun KMutableProperty0<String>.bind(view:View?){
	println(this)
	when(view){
		is TextView->{
			view.text=get()
			// The property is written only when an editor action fires, and returning true
			// consumes that action.
			view.setOnEditorActionListener{v,i,e->
				setter.call(v.text.toString())
				true
			}
		}
	}
}
fun <T>TextView.bind(prop:KMutableProperty0<T>, pu:PrefUser,converter:(String)->T={it as T}) {
	setText(prop.get().toString());
	// Registers a setter under the property name in the PrefUser's listeners, so the view's text
	// can be set from outside; a later bind of a property with the same name replaces it.
	pu.listeners.put(prop.name,{setText(it)});
	addTextChangedListener(object:TextWatcher{
		override fun afterTextChanged(e:Editable?){}
		override fun beforeTextChanged(s:CharSequence?,start:Int,count:Int,after:Int){}
		override fun onTextChanged(s:CharSequence?,start:Int,before:Int,count:Int){
			prop.set(converter(s.toString()))
		}
	})
}
