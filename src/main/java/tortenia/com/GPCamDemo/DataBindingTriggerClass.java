/*
 * Declares an empty public class with no fields or methods.
 */
package tortenia.com.GPCamDemo;

public class DataBindingTriggerClass {}
