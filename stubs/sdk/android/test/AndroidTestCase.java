// Stand-in for android.test.AndroidTestCase (android.test.base): a JUnit 3 TestCase.
package android.test;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
}
