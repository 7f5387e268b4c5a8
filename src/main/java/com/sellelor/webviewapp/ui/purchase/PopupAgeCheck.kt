/*
 * Shows a full-screen age-check popup over a given root view. It builds a four-digit code from
 * distinct digits and labels four buttons with the same digits in shuffled order. Each press adds
 * its digit to one shared entry, and after four presses the entry is checked against the code: a
 * mismatch bounces the popup, and a match rolls it out. The grey shade in the root view stays
 * visible until the roll-out ends, and any setup exception is logged instead of showing the popup.
 */
package com.sellelor.webviewapp.ui.purchase

import android.animation.Animator
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.utils.animateBounce
import java.util.Random

class PopupAgeCheck(val mContext: Context) {

    /**
     * Precondition: rootView must contain a RelativeLayout with id greyShade, or the non-null
     * declaration throws and the catch below logs it.
     */
    fun showPremiumPopup(rootView: View) {
        try {
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.popup_age_check, null)
            val builder = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            val textView: TextView = view.findViewById(R.id.tvRandomNumber)
            val greyShade: RelativeLayout = rootView.findViewById(R.id.greyShade)

            greyShade.visibility = View.VISIBLE

            // Taps outside do not dismiss the popup, so within this class it closes only after a
            // correct entry.
            builder.isFocusable = false
            builder.isOutsideTouchable = false

            // These are the candidate digits 0 to 9, and each picked digit is removed so the code
            // never repeats a digit.
            var numArray = arrayListOf<Int>()
            for(i in 0 until 10) {
                numArray.add(i)
            }

            // Build a 4-digit number from distinct digits
            val random = Random()
            var randomNumber = ""
            var counter = 0;
            while (counter < 4) {
                val selectedIndex = random.nextInt(numArray.size - 1)
                val ranNumber = numArray[selectedIndex]
                // remove takes the value, not the index, so picking index 2 from [0,1,3,4,...]
                // removes the digit 3.
                numArray.remove(ranNumber)
                // Appending an Int concatenates its digit, so picks 0, 7, 3, 5 give "0735" and
                // keep the leading zero.
                randomNumber += ranNumber
                counter++
            }
            textView.text = randomNumber


            val button1: Button = view.findViewById(R.id.btDigit1)
            val button2: Button = view.findViewById(R.id.btDigit2)
            val button3: Button = view.findViewById(R.id.btDigit3)
            val button4: Button = view.findViewById(R.id.btDigit4)

            val buttonList = ArrayList<Button>()
            buttonList.add(button1)
            buttonList.add(button2)
            buttonList.add(button3)
            buttonList.add(button4)

            // The buttons carry exactly the code's own four digits, so the user must press them in
            // the order shown on screen.
            var digitShufle = randomNumber.toCharArray()
            digitShufle = shuffleArray(digitShufle)
            val digitList = digitShufle.joinToString("")


            // This entry is shared by all four click listeners, so presses on different buttons
            // add up to one entry.
            var typeNumber = ""
            for(i in buttonList.indices) {
                buttonList[i].text = digitList[i].toString()
                buttonList[i].setOnClickListener {
                    animateBounce(it)
                   typeNumber += buttonList[i].text
                    // The entry is compared only at four characters and is cleared on both
                    // outcomes, so the next press starts a new attempt.
                    if(typeNumber.length == 4)    {
                        if(typeNumber!=randomNumber){
                            animateBounce(builder.contentView)
                        } else {
                            YoYo.with(Techniques.RollOut)
                                .duration(500)
                                .interpolate(AccelerateDecelerateInterpolator())
                                .withListener(object :
                                    Animator.AnimatorListener { override fun onAnimationStart(animation: Animator) {}
                                    override fun onAnimationEnd(animation: Animator) {
                                        if (builder.isShowing) builder.dismiss()
                                        greyShade.visibility = View.GONE
                                    }
                                    override fun onAnimationCancel(animation: Animator) {}
                                    override fun onAnimationRepeat(animation: Animator) {}
                                }).playOn(builder.contentView)
                        }
                        typeNumber = ""
                    }
                }
            }

            builder.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        } catch (e: Exception) {
            Log.e("dkfjldskf", e.message.toString())
        }
    }

    /**
     * Shuffles the array in place: from the last position down to 1, it swaps each slot with a
     * random index in 0..i. The result is the same instance as x.
     */
    private fun shuffleArray(x: CharArray): CharArray {
        var array = x
        var index: Int
        for (i in array.size - 1 downTo 1) {
            index = (Math.random() * (i + 1)).toInt()
            if (index != i) {
                // also reads the old array[i] first, then copies array[index] into array[i], then
                // stores the old value at array[index].
                array[index] = array[i].also { array[i] = array[index] }
            }
        }
        return array
    }

}
