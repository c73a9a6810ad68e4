/*
 * Supplies the navigation directions for the three moves out of the home destination, each built
 * from an action id alone and carrying no arguments.
 */
package com.pellania.zalvalia.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.appure.zalvalia.R

/** Navigation actions leaving the editor (destination_home). */
class MainFragmentDirections private constructor() {
    /**
     * The class cannot be created because its constructor is private, so these factories are the
     * only entry point.
     */
    companion object {
        fun actionHomeToDrawing(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_drawing)

        fun actionHomeToHelp(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_help)

        fun actionHomeToMyImages(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_my_images)
    }
}
