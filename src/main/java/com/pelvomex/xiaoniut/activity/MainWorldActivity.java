package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.fragment.ContactsFragment;

/**
 * 通讯录版本（branch 4）的主界面：承载通讯录ContactsFragment
 */
public class MainWorldActivity extends NiuBaseActivity {
	/** 帐号在别处登录（冲突） */
	public boolean isConflict = false;
	/** 当前帐号已被移除 */
	private boolean isCurrentAccountRemoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_main_world must contain fragment_container. The fragment is added only on first
		// creation, so a restore does not add a second copy.
		setContentView(R.layout.activity_main_world);
		// 恢复时FragmentManager已重新加入之前的fragment
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new ContactsFragment()).commit();
		}
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}
}
