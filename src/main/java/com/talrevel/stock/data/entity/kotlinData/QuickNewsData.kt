/*
 * Holds plain data models for a news screen, nested inside one outer class that has no members of
 * its own. QuickNewsBean gathers a Header, three named sections, a subscribe block and a menu
 * list, while MainNewsBean reuses Header and Banner. BottomNewsBean carries one page of News
 * items. Every property is declared non-null, and all of them except Menu.linkify are read-only.
 */
package com.talrevel.stock.data.entity.kotlinData

class QuickNewsData {

    /**
     * Each section type pairs a display name with its own list of entries.
     */
    data class QuickNewsBean(
        val header: Header,
        val articleSection: ArticleSection,
        val bannerSection: BannerSection,
        val teacherSection: TeacherSection,
        val subscribeSection: SubscribeBean,
        val menu: ArrayList<Menu>
    )

    /**
     * Shares Header and Banner with QuickNewsBean, so a change to either type affects both models.
     */
    data class MainNewsBean(
        val header: Header,
        val banners: ArrayList<Banner>
    )


    // 头部区域
    data class Header(
        val name: String,
        val backgroundUrl: String,
        val code: String,
        val hotValue: String,
        val intro: String,
        val shareUrl: String,
        val shareImage: String,
        val shareTopImage: String
    )

    data class ArticleSection(
        val name: String,
        val articles: ArrayList<Article>
    )

    data class Article(
        val id: String,
        val title: String,
        val url: String
    )

    data class BannerSection(
        val name: String,
        val banners: ArrayList<Banner>
    )

    data class Banner(
        val name: String,
        val updateTime: String,
        val intro: String,
        val backgroundUrl: String,
        val url: String,
        val label: String
    )

    data class TeacherSection(
        val name: String,
        val teachers: ArrayList<Teacher>
    )

    data class Teacher(
        val userId: String,
        val userName: String,
        val courseName: String,
        val avatar: String
    )

    /**
     * recommends and members both use Recommand, so both lists hold entries of the same shape.
     */
    data class SubscribeBean(
        val name: String,
        val recommendImage: String,
        val memoberImage: String,
        val recommends: ArrayList<Recommand>,
        val members: ArrayList<Recommand>
    )

    data class Recommand(
        val icon: String,
        val name: String,
        val description: String,
        val tip: String,
        val hotValue: String,
        val linkify: Linkify
    )

    /**
     * linkify is a var, so it can be reassigned after construction, unlike every other property
     * here.
     */
    data class Menu(
        val icon: String,
        val text: String,
        val url: String,
        val pointType: Int,
        val tip: String,
        val tip2: String,
        var linkify: Linkify
    )

    // 列表新闻
    data class BottomNewsBean(
        val page: Int,
        val rows: Int,
        val total: Int,
        val items: ArrayList<News>
    )

    /**
     * Items of BottomNewsBean, which keeps page, rows and total as Ints beside them. viewCount and
     * createTime are Strings, so any counting or date handling must parse them first.
     */
    data class News(
        val id: String,
        val title: String,
        val createTime: String,
        val viewCount: String,
        val cover: String,
        val url: String
    )

}
