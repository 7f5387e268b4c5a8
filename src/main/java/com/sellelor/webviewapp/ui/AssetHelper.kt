/*
 * Maps the running app's package name to asset locations under android_asset. getWebPage returns
 * file URLs for the home, category and game pages, while getBgAssetFromFolder and
 * getImageAssetFolder return paths relative to the assets root. Packages not listed get a
 * fallback: the bare assets root for pages, and the children folders for images.
 */
package com.sellelor.webviewapp.ui

import com.sellelor.webviewapp.app.ColorApp

/**
 * Each call builds a new map with the keys home, category and game. Every matched branch returns
 * early, so the assignments after the when run only for packages not listed.
 */
fun getWebPage(): HashMap<String, String> {
    val args: HashMap<String, String> = hashMapOf()
    when(ColorApp.appContext.packageName) {
        "toddlers.apps.book.coloring", "girls.color.games.book.coloring" -> {
            args["home"] = "file:///android_asset/toddlerbk/toddlers_homepage.html"
            args["category"] = "file:///android_asset/toddlerbk/toddlers_categories.html"
            args["game"] = "file:///android_asset/toddlerbk/toddlers_coloring-book.html"
            return args
        }
        "christmas.coloring.book.color", "coloring.book.apps.kids" -> {
            args["home"] = "file:///android_asset/childrenbk/children_homepage.html"
            args["category"] = "file:///android_asset/childrenbk/children_categories.html"
            args["game"] = "file:///android_asset/childrenbk/children_coloring-book.html"
            return args
        }
        "animals.book.kids.coloring" -> {
            args["home"] = "file:///android_asset/animalsbk/animals_homepage.html"
            args["category"] = "file:///android_asset/animalsbk/animals_categories.html"
            args["game"] = "file:///android_asset/animalsbk/animals_coloring-book.html"
            return args
        }
        "christmas.games.jigsaw.puzzles", "jigsaw.games.puzzles" -> {
            args["home"] = "file:///android_asset/jigsawpz/index.html"
            args["category"] = "file:///android_asset/jigsawpz/puzzle_images.html"
            args["game"] = "file:///android_asset/jigsawpz/puzzle_game.html"
            return args
        }
    }
    // The fallback points all three keys at the assets root directory rather than at a page.
    args["home"] = "file:///android_asset/"
    args["category"]  = "file:///android_asset/"
    args["game"]  = "file:///android_asset/"
    return args
}

fun getBgAssetFromFolder(): String {
    // Every branch of the when returns from the function, including else, so the elvis default is
    // used only if packageName is null.
    return ColorApp.appContext.packageName?.let {
        when (it) {
            "toddlers.apps.book.coloring" -> {
                return "toddlerbk/toddlers/images/bg.png"
            }
            "animals.book.kids.coloring" -> {
                return "animalsbk/animals/images/bg.png"
            }
            "girls.color.games.book.coloring" -> {
                return "toddlerbk/toddlers/images/bg.png"
            }
            "christmas.games.jigsaw.puzzles", "jigsaw.games.puzzles" -> {
                return "jigsawpz/images/main_bg.png"
            }
            else -> {
                // Reached by christmas.coloring.book.color and coloring.book.apps.kids, the
                // packages that getWebPage sends to the children pages.
                return "childrenbk/children/images/bg.png"
            }
        }
    }?: "childrenbk/children/images/bg.png"
}

/**
 * Returns a folder path with no trailing slash, so callers add the separator before a file name.
 */
fun getImageAssetFolder(): String {
    return ColorApp.appContext.packageName?.let {
        when (it) {
            "toddlers.apps.book.coloring" -> {
                return "toddlerbk/toddlers/images"
            }
            "animals.book.kids.coloring" -> {
                return "animalsbk/animals/images"
            }
            "girls.color.games.book.coloring" -> {
                return "toddlerbk/toddlers/images"
            }
            "jigsaw.games.puzzles" -> {
                return "jigsawpz/images"
            }
            else -> {
                return "childrenbk/children/images"
            }
        }
    }?: "childrenbk/children/images"
}
