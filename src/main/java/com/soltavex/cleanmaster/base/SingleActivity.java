/*
 * Allows at most one live instance of each concrete subclass. A static map links each class name
 * to a weak reference of its newest instance. onCreate finishes the previous instance of the same
 * class and registers itself. onDestroy removes the entry only if it still points to this
 * instance.
 */
package com.soltavex.cleanmaster.base;

import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class SingleActivity extends BaseActivity {

	private final String className;
	/**
	 * The values are weak references, so the map itself never keeps a finished activity in memory.
	 */
	private static WeakHashMap<String, WeakReference<SingleActivity>> instances = new WeakHashMap<String, WeakReference<SingleActivity>>();

	public SingleActivity() {
		// The runtime class name is the key, so each subclass gets its own slot and different
		// subclasses never finish each other.
		this.className = getClass().getName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SingleActivity instance = findInstance(this.className);
		if (instance != null) {
			// The older instance is only asked to finish; its onDestroy runs later, after this
			// instance is registered.
			instance.finish();
		}
		synchronized (instances) {
			instances.put(this.className, new WeakReference<SingleActivity>(this));
		}
	}

	private SingleActivity findInstance(String cls) {
		WeakReference<SingleActivity> reference = instances.get(cls);
		if (reference != null) {
			return reference.get();
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Example: A1 is created, then A2 finishes A1 and takes the slot. When A1 is later
		// destroyed it finds A2 in the map and leaves the entry alone.
		if (findInstance(this.className) == this) {
			synchronized (instances) {
				instances.remove(this.className);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
