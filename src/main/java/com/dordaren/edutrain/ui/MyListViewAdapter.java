package com.dordaren.edutrain.ui;

/** Only the type of an unused field in MyFragment. */
class MyListViewAdapter {}
