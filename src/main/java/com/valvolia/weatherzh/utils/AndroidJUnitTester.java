/*
 * Android test case that fetches the TestFra instance in setUp before each test; both tests only
 * call getActivity and pass unless it throws.
 */
package com.valvolia.weatherzh.utils;

import android.test.AndroidTestCase;

import com.valvolia.weatherzh.fragment.TestFra;

public class AndroidJUnitTester extends AndroidTestCase {
	TestFra testFra = null;

	@Override
	protected void setUp() throws Exception {
		testFra = TestFra.getIntance();

	}

	// 测试
	public void testMethodA() {
		testFra.getActivity();

	}

	// 测试
	public void testMethodB() {
		testFra.getActivity();
	}

}
