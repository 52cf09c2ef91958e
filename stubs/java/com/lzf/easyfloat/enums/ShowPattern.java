// Stands in for EasyFloat's ShowPattern: when a float shows (only while the app's activities are in front).
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    FOREGROUND
}
