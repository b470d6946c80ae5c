/*
 * Item model adding a content string, which must be assigned before it is read.
 */
package com.rentedex.cmp.speech.ui.model

/**
 * IMCard模型类
 */
class IMCardViewModel : BaseViewModel() {
    lateinit var content: String
}
