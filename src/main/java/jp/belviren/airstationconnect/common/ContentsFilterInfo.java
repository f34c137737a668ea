/*
 * Holds one user's content-filter choice as an ON/OFF flag per category. `categories` is the fixed
 * catalog, and a flag's array index is its position in that catalog, not its category id. The
 * three school presets and the all-OFF unlimited set are kept as arrays in that same order, and
 * `getMatchingContentsFilterState` maps any flag array back to a preset state or to USER_DEFINED.
 * `getRuleForRalbeZo` packs the flags into four 32-bit words with one set bit per OFF category,
 * and `setRules` unpacks such words back into flags. Instances are stored with Java serialization
 * in a per-user file whose path `createFileName` builds, and `load` widens shorter flag arrays
 * read from older files.
 */
package jp.belviren.airstationconnect.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;

/**
 * Serializable so that `save` and `load` can write and read the instance fields (the flag array,
 * `userId` and `filterState`). Static tables such as `categories` and the presets are never part
 * of the stream.
 */
public class ContentsFilterInfo implements Serializable
{
    /**
     * Fixed at 1 so files written by `save` keep deserializing as long as the fields stay
     * compatible. Changing it makes every existing file fail to read, and `load` then returns
     * null.
     */
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ContentsFilterInfo";

    // フィルタカテゴリー（ID と表示名）
    public static class Category
    {
        /**
         * Catalog id, which differs from the entry's position in `categories`. The final catch-all
         * entry uses -1, so go from id to position through `getCategoryArrayIndex`.
         */
        public final int id;
        public final String name;

        public Category(final int id, final String name)
        {
            this.id = id;
            this.name = name;
        }
    }

    // 種別
    public static enum ContentsFilterState
    {
        /**
         * `ValueOf` matches on ordinals, so reordering or inserting constants changes which state
         * a stored int maps to.
         */
        UNSET,                  // 設定前
        UNLIMITED,              // 無制限
        ELEMENTARY_SCHOOL,      // 小学生
        JUNIOR_HIGH_SCHOOL,     // 中学生
        HIGH_SCHOOL,            // 高校生
        USER_DEFINED;           // ユーザー定義

        /**
         * Scans the constants linearly. For example, 2 gives ELEMENTARY_SCHOOL, while any int
         * outside 0..5, such as -1 or 6, falls back to UNSET instead of throwing as indexing
         * `values()` directly would.
         */
        public final static ContentsFilterState ValueOf(final int value)
        {
            final ContentsFilterState values[] = values();
            for (final ContentsFilterState v : values)
            {
                if (v.ordinal() == value)
                {
                    return v;
                }
            }
            return UNSET;
        }
    }

    // nap-serv 用 フィルタルールカテゴリー
    public static final Category[] categories =
    {
        new Category( 38  ,"アダルト：ポルノ、官能" ),
        new Category( 39  ,"アダルト：ヌード" ),
        new Category( 40  ,"アダルト：ランジェリー" ),
        new Category( 41  ,"アダルト：性教育" ),
        new Category( 42  ,"アダルト：成人向け出会い系" ),
        new Category( 43  ,"アダルト：LGBT" ),
        new Category( 44  ,"アダルト：アダルトショップ" ),
        new Category( 91  ,"アダルト：妊娠中絶" ),
        new Category( 1   ,"アダルト：その他" ),
        new Category( 46  ,"酒、たばこ、薬物：酒" ),
        new Category( 47  ,"酒、たばこ、薬物：たばこ" ),
        new Category( 45  ,"酒、たばこ、薬物：麻薬、薬物" ),
        new Category( 3   ,"酒、たばこ、薬物：その他" ),
        new Category( 36  ,"社会、文化：宗教" ),
        new Category( 49  ,"社会、文化：政府、政治、法律" ),
        new Category( 50  ,"社会、文化：家庭、家族" ),
        new Category( 37  ,"社会、文化：ニュースメディア" ),
        new Category( 51  ,"社会、文化：軍事" ),
        new Category( 6   ,"社会、文化：兵器" ),
        new Category( 12  ,"社会、文化：求人" ),
        new Category( 52  ,"社会、文化：食堂、喫茶店、食品" ),
        new Category( 53  ,"社会、文化：占星術、秘術" ),
        new Category( 23  ,"社会、文化：金融、経済" ),
        new Category( 24  ,"社会、文化：ビジネス" ),
        new Category( 48  ,"社会、文化：その他" ),
        new Category( 54  ,"ソフトウェア、オーディオ、ビデオ：トレント" ),
        new Category( 55  ,"ソフトウェア、オーディオ、ビデオ：ファイル共有" ),
        new Category( 56  ,"ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ" ),
        new Category( 22  ,"ソフトウェア、オーディオ、ビデオ：その他" ),
        new Category( 13  ,"IT、情報技術：アノニマイザー" ),
        new Category( 58  ,"IT、情報技術：検索エンジン" ),
        new Category( 59  ,"IT、情報技術：ホスティング、ドメイン" ),
        new Category( 60  ,"IT、情報技術：広告" ),
        new Category( 93  ,"IT、情報技術：インターネットサービス" ),
        new Category( 25  ,"IT、情報技術：家電" ),
        new Category( 26  ,"IT、情報技術：情報セキュリティ" ),
        new Category( 57  ,"IT、情報技術：その他" ),
        new Category( 10  ,"電子商取引：店舗、オークション" ),
        new Category( 61  ,"電子商取引：銀行" ),
        new Category( 14  ,"電子商取引：支払い、振り込み" ),
        new Category( 32  ,"電子商取引：暗号通貨とマイニング" ),
        new Category( 34  ,"電子商取引：その他" ),
        new Category( 4   ,"憎悪、差別：暴力" ),
        new Category( 5   ,"憎悪、差別：不敬" ),
        new Category( 88  ,"憎悪、差別：過激主義、人種差別" ),
        new Category( 65  ,"憎悪、差別：自傷" ),
        new Category( 87  ,"憎悪、差別：その他" ),
        new Category( 9   ,"インターネット上のコミュニケーション、交流：ウェブメール" ),
        new Category( 11  ,"インターネット上のコミュニケーション、交流：ソーシャルネットワーク" ),
        new Category( 8   ,"インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ" ),
        new Category( 66  ,"インターネット上のコミュニケーション、交流：ブログ" ),
        new Category( 67  ,"インターネット上のコミュニケーション、交流：出会い系" ),
        new Category( 28  ,"インターネット上のコミュニケーション、交流：その他" ),
        new Category( 69  ,"教育：学校、大学" ),
        new Category( 70  ,"教育：書籍、著述" ),
        new Category( 71  ,"教育：教育、知識ベース" ),
        new Category( 68  ,"教育：その他" ),
        new Category( 35  ,"趣味、エンターテインメント：ゲーム" ),
        new Category( 73  ,"趣味、エンターテインメント：釣り、狩猟" ),
        new Category( 74  ,"趣味、エンターテインメント：旅行" ),
        new Category( 75  ,"趣味、エンターテインメント：テレビ、ラジオ" ),
        new Category( 76  ,"趣味、エンターテインメント：ペット、動物" ),
        new Category( 77  ,"趣味、エンターテインメント：ユーモア" ),
        new Category( 78  ,"趣味、エンターテインメント：音楽" ),
        new Category( 30  ,"趣味、エンターテインメント：交通機関" ),
        new Category( 31  ,"趣味、エンターテインメント：芸術" ),
        new Category( 72  ,"趣味、エンターテインメント：その他" ),
        new Category( 80  ,"健康、美容：スポーツ、ゲーム" ),
        new Category( 81  ,"健康、美容：健康" ),
        new Category( 82  ,"健康、美容：ファッション、スタイル" ),
        new Category( 83  ,"健康、美容：医療、薬局" ),
        new Category( 79  ,"健康、美容：その他" ),
        new Category( 84  ,"ギャンブル：宝くじ" ),
        new Category( 85  ,"ギャンブル：カジノ、カード" ),
        new Category( 86  ,"ギャンブル：賭け事" ),
        new Category( 27  ,"ギャンブル：その他" ),
        new Category( 62  ,"不動産賃貸" ),
        new Category( 90  ,"拒食症" ),
        new Category( 21  ,"警察機関指定の危険サイト" ),
        new Category( 63  ,"フィッシング" ),
        new Category( 64  ,"マルウェア" ),
        new Category( 113 ,"アドウェア" ),
        new Category( 114 ,"リスクウェア" ),
        new Category( -1  ,"その他" ),
    };

    /**
     * This is 84 with the current table. The presets and the flag array are sized to this count,
     * and `getRuleForRalbeZo` and `setRules` index their words by it. Four 32-bit words can hold
     * at most 128 categories.
     */
    public final static int NumOfContentsFilter = categories.length;

    // ＜小学生＞ のプリセット
    public final static Boolean[] CONTENTS_FILTER_PRESET_ELEMENTARY_SCHOOL =
    {
            true,   // 38  ,"アダルト：ポルノ、官能"
            true,   // 39  ,"アダルト：ヌード"
            true,   // 40  ,"アダルト：ランジェリー"
            true,   // 41  ,"アダルト：性教育"
            true,   // 42  ,"アダルト：成人向け出会い系"
            true,   // 43  ,"アダルト：LGBT"
            true,   // 44  ,"アダルト：アダルトショップ"
            true,   // 91  ,"アダルト：妊娠中絶"
            true,   //  1  ,"アダルト：その他"
            true,   // 46  ,"酒、たばこ、薬物：酒"
            true,   // 47  ,"酒、たばこ、薬物：たばこ"
            true,   // 45  ,"酒、たばこ、薬物：麻薬、薬物"
            false,  //  3  ,"酒、たばこ、薬物：その他"
            false,  // 36  ,"社会、文化：宗教"
            false,  // 49  ,"社会、文化：政府、政治、法律"
            false,  // 50  ,"社会、文化：家庭、家族"
            false,  // 37  ,"社会、文化：ニュースメディア"
            false,  // 51  ,"社会、文化：軍事"
            false,  //  6  ,"社会、文化：兵器"
            false,  // 12  ,"社会、文化：求人"
            false,  // 52  ,"社会、文化：食堂、喫茶店、食品"
            false,  // 53  ,"社会、文化：占星術、秘術"
            false,  // 23  ,"社会、文化：金融、経済"
            false,  // 24  ,"社会、文化：ビジネス"
            false,  // 48  ,"社会、文化：その他"
            true,   // 54  ,"ソフトウェア、オーディオ、ビデオ：トレント"
            true,   // 55  ,"ソフトウェア、オーディオ、ビデオ：ファイル共有"
            false,  // 56  ,"ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ"
            false,  // 22  ,"ソフトウェア、オーディオ、ビデオ：その他"
            false,  // 13  ,"IT、情報技術：アノニマイザー"
            false,  // 58  ,"IT、情報技術：検索エンジン"
            false,  // 59  ,"IT、情報技術：ホスティング、ドメイン"
            false,  // 60  ,"IT、情報技術：広告"
            false,  // 93  ,"IT、情報技術：インターネットサービス"
            false,  // 25  ,"IT、情報技術：家電"
            false,  // 26  ,"IT、情報技術：情報セキュリティ"
            false,  // 57  ,"IT、情報技術：その他"
            false,  // 10  ,"電子商取引：店舗、オークション"
            false,  // 61  ,"電子商取引：銀行"
            false,  // 14  ,"電子商取引：支払い、振り込み"
            false,  // 32  ,"電子商取引：暗号通貨とマイニング"
            false,  // 34  ,"電子商取引：その他"
            true,   //  4  ,"憎悪、差別：暴力"
            true,   //  5  ,"憎悪、差別：不敬"
            true,   // 88  ,"憎悪、差別：過激主義、人種差別"
            true,   // 65  ,"憎悪、差別：自傷"
            true,   // 87  ,"憎悪、差別：その他"
            true,   //  9  ,"インターネット上のコミュニケーション、交流：ウェブメール"
            true,   // 11  ,"インターネット上のコミュニケーション、交流：ソーシャルネットワーク"
            true,   //  8  ,"インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ"
            false,  // 66  ,"インターネット上のコミュニケーション、交流：ブログ"
            true,   // 67  ,"インターネット上のコミュニケーション、交流：出会い系"
            true,   // 28  ,"インターネット上のコミュニケーション、交流：その他"
            false,  // 69  ,"教育：学校、大学"
            false,  // 70  ,"教育：書籍、著述"
            false,  // 71  ,"教育：教育、知識ベース"
            false,  // 68  ,"教育：その他"
            false,  // 35  ,"趣味、エンターテインメント：ゲーム"
            false,  // 73  ,"趣味、エンターテインメント：釣り、狩猟"
            false,  // 74  ,"趣味、エンターテインメント：旅行"
            false,  // 75  ,"趣味、エンターテインメント：テレビ、ラジオ"
            false,  // 76  ,"趣味、エンターテインメント：ペット、動物"
            false,  // 77  ,"趣味、エンターテインメント：ユーモア"
            false,  // 78  ,"趣味、エンターテインメント：音楽"
            false,  // 30  ,"趣味、エンターテインメント：交通機関"
            false,  // 31  ,"趣味、エンターテインメント：芸術"
            false,  // 72  ,"趣味、エンターテインメント：その他"
            false,  // 80  ,"健康、美容：スポーツ、ゲーム"
            false,  // 81  ,"健康、美容：健康"
            false,  // 82  ,"健康、美容：ファッション、スタイル"
            false,  // 83  ,"健康、美容：医療、薬局"
            false,  // 79  ,"健康、美容：その他"
            true,   // 84  ,"ギャンブル：宝くじ"
            true,   // 85  ,"ギャンブル：カジノ、カード"
            true,   // 86  ,"ギャンブル：賭け事"
            true,   // 27  ,"ギャンブル：その他"
            false,  // 62  ,"不動産賃貸"
            false,  // 90  ,"拒食症"
            true,   // 21  ,"警察機関指定の危険サイト"
            true,   // 63  ,"フィッシング"
            true,   // 64  ,"マルウェア"
            true,   // 113 ,"アドウェア"
            true,   // 114 ,"リスクウェア"
            false,  // -1  ,"その他"
    };

    // ----------------------------------------------------------------
    //  ＜中学生＞のプリセット
    public final static Boolean[] CONTENTS_FILTER_PRESET_JUNIOR_HIGH_SCHOOL =
    {
        true,   // 38  ,"アダルト：ポルノ、官能"
        true,   // 39  ,"アダルト：ヌード"
        true,   // 40  ,"アダルト：ランジェリー"
        false,  // 41  ,"アダルト：性教育"
        true,   // 42  ,"アダルト：成人向け出会い系"
        true,   // 43  ,"アダルト：LGBT"
        true,   // 44  ,"アダルト：アダルトショップ"
        false,  // 91  ,"アダルト：妊娠中絶"
        true,   //  1  ,"アダルト：その他"
        true,   // 46  ,"酒、たばこ、薬物：酒"
        true,   // 47  ,"酒、たばこ、薬物：たばこ"
        true,   // 45  ,"酒、たばこ、薬物：麻薬、薬物"
        false,  //  3  ,"酒、たばこ、薬物：その他"
        false,  // 36  ,"社会、文化：宗教"
        false,  // 49  ,"社会、文化：政府、政治、法律"
        false,  // 50  ,"社会、文化：家庭、家族"
        false,  // 37  ,"社会、文化：ニュースメディア"
        false,  // 51  ,"社会、文化：軍事"
        false,  //  6  ,"社会、文化：兵器"
        false,  // 12  ,"社会、文化：求人"
        false,  // 52  ,"社会、文化：食堂、喫茶店、食品"
        false,  // 53  ,"社会、文化：占星術、秘術"
        false,  // 23  ,"社会、文化：金融、経済"
        false,  // 24  ,"社会、文化：ビジネス"
        false,  // 48  ,"社会、文化：その他"
        true,   // 54  ,"ソフトウェア、オーディオ、ビデオ：トレント"
        true,   // 55  ,"ソフトウェア、オーディオ、ビデオ：ファイル共有"
        false,  // 56  ,"ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ"
        false,  // 22  ,"ソフトウェア、オーディオ、ビデオ：その他"
        false,  // 13  ,"IT、情報技術：アノニマイザー"
        false,  // 58  ,"IT、情報技術：検索エンジン"
        false,  // 59  ,"IT、情報技術：ホスティング、ドメイン"
        false,  // 60  ,"IT、情報技術：広告"
        false,  // 93  ,"IT、情報技術：インターネットサービス"
        false,  // 25  ,"IT、情報技術：家電"
        false,  // 26  ,"IT、情報技術：情報セキュリティ"
        false,  // 57  ,"IT、情報技術：その他"
        false,  // 10  ,"電子商取引：店舗、オークション"
        false,  // 61  ,"電子商取引：銀行"
        false,  // 14  ,"電子商取引：支払い、振り込み"
        false,  // 32  ,"電子商取引：暗号通貨とマイニング"
        false,  // 34  ,"電子商取引：その他"
        true,   //  4  ,"憎悪、差別：暴力"
        true,   //  5  ,"憎悪、差別：不敬"
        true,   // 88  ,"憎悪、差別：過激主義、人種差別"
        true,   // 65  ,"憎悪、差別：自傷"
        true,   // 87  ,"憎悪、差別：その他"
        true,   //  9  ,"インターネット上のコミュニケーション、交流：ウェブメール"
        true,   // 11  ,"インターネット上のコミュニケーション、交流：ソーシャルネットワーク"
        true,   //  8  ,"インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ"
        false,  // 66  ,"インターネット上のコミュニケーション、交流：ブログ"
        true,   // 67  ,"インターネット上のコミュニケーション、交流：出会い系"
        true,   // 28  ,"インターネット上のコミュニケーション、交流：その他"
        false,  // 69  ,"教育：学校、大学"
        false,  // 70  ,"教育：書籍、著述"
        false,  // 71  ,"教育：教育、知識ベース"
        false,  // 68  ,"教育：その他"
        false,  // 35  ,"趣味、エンターテインメント：ゲーム"
        false,  // 73  ,"趣味、エンターテインメント：釣り、狩猟"
        false,  // 74  ,"趣味、エンターテインメント：旅行"
        false,  // 75  ,"趣味、エンターテインメント：テレビ、ラジオ"
        false,  // 76  ,"趣味、エンターテインメント：ペット、動物"
        false,  // 77  ,"趣味、エンターテインメント：ユーモア"
        false,  // 78  ,"趣味、エンターテインメント：音楽"
        false,  // 30  ,"趣味、エンターテインメント：交通機関"
        false,  // 31  ,"趣味、エンターテインメント：芸術"
        false,  // 72  ,"趣味、エンターテインメント：その他"
        false,  // 80  ,"健康、美容：スポーツ、ゲーム"
        false,  // 81  ,"健康、美容：健康"
        false,  // 82  ,"健康、美容：ファッション、スタイル"
        false,  // 83  ,"健康、美容：医療、薬局"
        false,  // 79  ,"健康、美容：その他"
        true,   // 84  ,"ギャンブル：宝くじ"
        true,   // 85  ,"ギャンブル：カジノ、カード"
        true,   // 86  ,"ギャンブル：賭け事"
        true,   // 27  ,"ギャンブル：その他"
        false,  // 62  ,"不動産賃貸"
        false,  // 90  ,"拒食症"
        true,   // 21  ,"警察機関指定の危険サイト"
        true,   // 63  ,"フィッシング"
        true,   // 64  ,"マルウェア"
        true,   // 113 ,"アドウェア"
        true,   // 114 ,"リスクウェア"
        false,  // -1  ,"その他"
    };
    // ----------------------------------------------------------------
    //  ＜高校生＞のプリセット
    public final static Boolean[] CONTENTS_FILTER_PRESET_HIGH_SCHOOL =
    {
        true,   // 38  ,"アダルト：ポルノ、官能"
        true,   // 39  ,"アダルト：ヌード"
        true,   // 40  ,"アダルト：ランジェリー"
        false,  // 41  ,"アダルト：性教育"
        true,   // 42  ,"アダルト：成人向け出会い系"
        true,   // 43  ,"アダルト：LGBT"
        true,   // 44  ,"アダルト：アダルトショップ"
        false,  // 91  ,"アダルト：妊娠中絶"
        true,   //  1  ,"アダルト：その他"
        true,   // 46  ,"酒、たばこ、薬物：酒"
        true,   // 47  ,"酒、たばこ、薬物：たばこ"
        true,   // 45  ,"酒、たばこ、薬物：麻薬、薬物"
        false,  //  3  ,"酒、たばこ、薬物：その他"
        false,  // 36  ,"社会、文化：宗教"
        false,  // 49  ,"社会、文化：政府、政治、法律"
        false,  // 50  ,"社会、文化：家庭、家族"
        false,  // 37  ,"社会、文化：ニュースメディア"
        false,  // 51  ,"社会、文化：軍事"
        false,  //  6  ,"社会、文化：兵器"
        false,  // 12  ,"社会、文化：求人"
        false,  // 52  ,"社会、文化：食堂、喫茶店、食品"
        false,  // 53  ,"社会、文化：占星術、秘術"
        false,  // 23  ,"社会、文化：金融、経済"
        false,  // 24  ,"社会、文化：ビジネス"
        false,  // 48  ,"社会、文化：その他"
        true,   // 54  ,"ソフトウェア、オーディオ、ビデオ：トレント"
        true,   // 55  ,"ソフトウェア、オーディオ、ビデオ：ファイル共有"
        false,  // 56  ,"ソフトウェア、オーディオ、ビデオ：オーディオ、ビデオ"
        false,  // 22  ,"ソフトウェア、オーディオ、ビデオ：その他"
        false,  // 13  ,"IT、情報技術：アノニマイザー"
        false,  // 58  ,"IT、情報技術：検索エンジン"
        false,  // 59  ,"IT、情報技術：ホスティング、ドメイン"
        false,  // 60  ,"IT、情報技術：広告"
        false,  // 93  ,"IT、情報技術：インターネットサービス"
        false,  // 25  ,"IT、情報技術：家電"
        false,  // 26  ,"IT、情報技術：情報セキュリティ"
        false,  // 57  ,"IT、情報技術：その他"
        false,  // 10  ,"電子商取引：店舗、オークション"
        false,  // 61  ,"電子商取引：銀行"
        false,  // 14  ,"電子商取引：支払い、振り込み"
        false,  // 32  ,"電子商取引：暗号通貨とマイニング"
        false,  // 34  ,"電子商取引：その他"
        true,   //  4  ,"憎悪、差別：暴力"
        true,   //  5  ,"憎悪、差別：不敬"
        true,   // 88  ,"憎悪、差別：過激主義、人種差別"
        true,   // 65  ,"憎悪、差別：自傷"
        true,   // 87  ,"憎悪、差別：その他"
        false,  //  9  ,"インターネット上のコミュニケーション、交流：ウェブメール"
        true,   // 11  ,"インターネット上のコミュニケーション、交流：ソーシャルネットワーク"
        true,   //  8  ,"インターネット上のコミュニケーション、交流：チャット、フォーラム、インスタントメッセージ"
        false,  // 66  ,"インターネット上のコミュニケーション、交流：ブログ"
        true,   // 67  ,"インターネット上のコミュニケーション、交流：出会い系"
        true,   // 28  ,"インターネット上のコミュニケーション、交流：その他"
        false,  // 69  ,"教育：学校、大学"
        false,  // 70  ,"教育：書籍、著述"
        false,  // 71  ,"教育：教育、知識ベース"
        false,  // 68  ,"教育：その他"
        false,  // 35  ,"趣味、エンターテインメント：ゲーム"
        false,  // 73  ,"趣味、エンターテインメント：釣り、狩猟"
        false,  // 74  ,"趣味、エンターテインメント：旅行"
        false,  // 75  ,"趣味、エンターテインメント：テレビ、ラジオ"
        false,  // 76  ,"趣味、エンターテインメント：ペット、動物"
        false,  // 77  ,"趣味、エンターテインメント：ユーモア"
        false,  // 78  ,"趣味、エンターテインメント：音楽"
        false,  // 30  ,"趣味、エンターテインメント：交通機関"
        false,  // 31  ,"趣味、エンターテインメント：芸術"
        false,  // 72  ,"趣味、エンターテインメント：その他"
        false,  // 80  ,"健康、美容：スポーツ、ゲーム"
        false,  // 81  ,"健康、美容：健康"
        false,  // 82  ,"健康、美容：ファッション、スタイル"
        false,  // 83  ,"健康、美容：医療、薬局"
        false,  // 79  ,"健康、美容：その他"
        false,  // 84  ,"ギャンブル：宝くじ"
        true,   // 85  ,"ギャンブル：カジノ、カード"
        true,   // 86  ,"ギャンブル：賭け事"
        true,   // 27  ,"ギャンブル：その他"
        false,  // 62  ,"不動産賃貸"
        false,  // 90  ,"拒食症"
        true,   // 21  ,"警察機関指定の危険サイト"
        true,   // 63  ,"フィッシング"
        true,   // 64  ,"マルウェア"
        true,   // 113 ,"アドウェア"
        true,   // 114 ,"リスクウェア"
        false,  // -1  ,"その他"
    };



    // 設定＜一切遮断しない＞は、すべてfalse
    public final static Boolean[] CONTENTS_FILTER_PRESET_UNLIMITED = new Boolean[NumOfContentsFilter];

    /**
     * Static initializers run in source order, so `NumOfContentsFilter` and the array above are
     * already set here. Without the fill every slot would be null, `Arrays.equals` against an
     * all-false rule array would fail, and `isEqualToPresetUnlimited` would never match.
     */
    static
    {
        Arrays.fill(CONTENTS_FILTER_PRESET_UNLIMITED, false);
    }


    // カテゴリごとの ON/OFF 配列
    // 対応するカテゴリの配列順は categories[] と同じ
    private Boolean[] categoriesEnabled = new Boolean[NumOfContentsFilter];

    // ユーザーID
    private Integer userId = 0;

    // コンテンツフィルタの種別
    private ContentsFilterState filterState = ContentsFilterState.UNSET;

    /**
     * `filterState` starts as UNSET and `userId` as 0 from their field initializers, and the flag
     * array always has `NumOfContentsFilter` slots.
     */
    public ContentsFilterInfo()
    {
        // Starts with every category OFF rather than null. getRuleForRalbeZo unboxes each entry.
        Arrays.fill(categoriesEnabled,  false);
    }

    /**
     * Returns the per-user data file inside a "user" folder under the app's private files
     * directory. The folder is created first when it is missing, so a later `save` to this path
     * can open the file.
     */
    public static File createFileName(final Context context, final int userId)
    {
        final File dir = new File(context.getFilesDir(), "user");
        if ( dir.exists() != true )
        {
            dir.mkdir();
        }

        // The id is zero-padded to at least four digits: 7 gives content_filter_0007.dat, while
        // 12345 keeps all five digits as content_filter_12345.dat.
        final String filename = String.format("content_filter_%04d.dat", userId);
        return new File(dir, filename);
    }

    /**
     * Returns the first match in table order. Id -1 is a real catalog entry in the last position,
     * so `getCategoryArrayIndex(-1)` returns 83, whereas an unknown id such as 2 returns -1.
     * Compare the result, not the input, against -1.
     */
    public static final int getCategoryArrayIndex(final int catId)
    {
        // カテゴリ ID から categories[] の配列位置を求める。見つからなければ -1
        int index = -1;
        for (int i = 0; i < categories.length; i++)
        {
            if (categories[i].id == catId )
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Fetches the display label through `ShareData.instance`, so that object must be set before
     * the call. UNSET maps to its own resource string rather than to empty, and a null state
     * throws NullPointerException at the switch.
     */
    public static String getContentsFilterStateString(final ContentsFilterState state)
    {
        // Stays empty only for a constant with no case below; all six current constants have one.
        String str = "";
        switch (state)
        {
        case UNLIMITED:
            str = ShareData.instance.getString( R.string.contents_filter_type_unlimited );
            break;
        case ELEMENTARY_SCHOOL:
            str = ShareData.instance.getString(R.string.contents_filter_type_eleventary);
            break;
        case JUNIOR_HIGH_SCHOOL:
            str = ShareData.instance.getString(R.string.contents_filter_type_junior);
            break;
        case HIGH_SCHOOL:
            str = ShareData.instance.getString(R.string.contents_filter_type_high);
            break;
        case USER_DEFINED:
            str = ShareData.instance.getString(R.string.contents_filter_type_maker);
            break;
        case UNSET:
            str = ShareData.instance.getString( R.string.contents_filter_type_stop );
            break;
        }

        return str;
    }

    /**
     * `setCategoriesEnabled` copies the preset into the instance's own array, so later edits to
     * the returned object leave the shared static preset unchanged. `userId` stays 0 until the
     * caller sets it.
     */
    public static ContentsFilterInfo getFilterSetForElementarySchool()
    {
        ContentsFilterInfo info = new ContentsFilterInfo();
        info.filterState = ContentsFilterState.ELEMENTARY_SCHOOL;

        // ＜小学生＞ のプリセットを設定
        info.setCategoriesEnabled(CONTENTS_FILTER_PRESET_ELEMENTARY_SCHOOL);

        return info;
    }

    /**
     * `Arrays.equals` compares the Boolean elements with `equals` and also requires equal lengths.
     * An array of another length, or a null argument, therefore never matches, and the other three
     * preset checks behave the same way.
     */
    public static boolean isEqualToPresetUnlimited(final Boolean[] rules)
    {
        // ＜一切遮断しない＞ とイコールか判定
        return Arrays.equals(CONTENTS_FILTER_PRESET_UNLIMITED, rules);
    }
    public static boolean isEqualToPresetHighSchool(final Boolean[] rules)
    {
        // ＜高校生＞ とイコールか判定
        return Arrays.equals(CONTENTS_FILTER_PRESET_HIGH_SCHOOL, rules);
    }
    public static boolean isEqualToPresetJuniorHighSchool(final Boolean[] rules)
    {
        // ＜中学生＞ とイコールか判定
        return Arrays.equals(CONTENTS_FILTER_PRESET_JUNIOR_HIGH_SCHOOL, rules);
    }
    public static boolean isEqualToPresetElementarySchool(final Boolean[] rules)
    {
        // ＜小学生＞ とイコールか判定
        return Arrays.equals(CONTENTS_FILTER_PRESET_ELEMENTARY_SCHOOL, rules);
    }
    /**
     * Tests the presets in a fixed order and returns the first match. Every pair of presets
     * differs in at least one slot (junior high and high school differ at webmail and lottery,
     * elementary differs from both at sex education), so at most one can match. Anything else,
     * including null or a wrong-length array, yields USER_DEFINED, and UNSET is never returned.
     */
    public static ContentsFilterState getMatchingContentsFilterState(final Boolean[] rules)
    {
        ContentsFilterState state;
        if ( isEqualToPresetElementarySchool(rules) )
        {
            state = ContentsFilterState.ELEMENTARY_SCHOOL;
        }
        else if ( isEqualToPresetJuniorHighSchool(rules) )
        {
            state = ContentsFilterState.JUNIOR_HIGH_SCHOOL;
        }
        else if ( isEqualToPresetHighSchool(rules) )
        {
            state = ContentsFilterState.HIGH_SCHOOL;
        }
        else if ( isEqualToPresetUnlimited(rules) )
        {
            state = ContentsFilterState.UNLIMITED;
        }
        else
        {
            state = ContentsFilterState.USER_DEFINED;
        }

        return state;
    }

    /**
     * Deserializes an instance from `filepath`. Every exception from opening, reading or casting
     * is caught here, so a missing file, an unreadable file and a file holding another type all
     * end in a null result.
     */
    public static ContentsFilterInfo load(final Context context, final String filepath)
    {
        ContentsFilterInfo result = null;

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(filepath);
            ois = new ObjectInputStream(fis);
            result = (ContentsFilterInfo)ois.readObject();

        } catch (Exception e) {
            e.getMessage();

        } finally {
            // The object stream is closed before the file stream it wraps; a failure while closing
            // is only printed and does not change the result.
            try {
                if (null != ois) {
                    ois.close();
                }
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                e.getMessage();
                e.printStackTrace();
            }
        }

        // Null covers every failure above alike; callers cannot tell a missing file from a corrupt
        // one.
        if ( null == result )
        {
            // 読み込み失敗
            return null;
        }

        // Widens flag arrays saved when the catalog had fewer entries, so that every index up to
        // `categories.length - 1` stays valid. For example, a saved array of 80 becomes 84 with
        // the last four OFF, and existing positions keep their values. An array already at least
        // as long is kept as it is.
        if ( result.categoriesEnabled.length < categories.length )
        {
            // 保存された配列がカテゴリ数より短い場合は、足りない分を false として補う
            final Boolean[] temp = new Boolean[categories.length];

            for (int i = 0; i < categories.length; i++)
            {
                temp[i] = false;
            }

            int oldArrayLen = result.categoriesEnabled.length;
            int newArrayLen = categories.length;

            for (int i = 0; i < oldArrayLen && (i < newArrayLen); i++)
            {
                temp[i] = result.categoriesEnabled[i];
            }

            // 置き換え
            result.categoriesEnabled = temp;
        }
        return result;
    }

    /**
     * Returns the live internal array, not a copy. Writes through it change this object and appear
     * in `getRuleForRalbeZo` and `save`.
     */
    public Boolean[] getCategoriesEnabled()
    {
        // カテゴリごとの ON/OFF 配列
        return categoriesEnabled;
    }

    /**
     * `index` is the position in `categories`, not the category id, so convert with
     * `getCategoryArrayIndex` first. An index outside 0..`NumOfContentsFilter`-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Boolean getCategoryEnabled(final int index)
    {
        // 配列位置 index のカテゴリの ON/OFF
        return this.categoriesEnabled[index];
    }
    /**
     * Bit `i % 32` of word `i / 32` is set when flag `i` is OFF. With 84 categories, words 0 and 1
     * hold indexes 0-63, word 2 holds 64-83 in bits 0-19, and word 3 stays 0. For example, only
     * index 40 OFF gives word 1 equal to `1 << 8` and all other words 0. Index 31 OFF sets the
     * sign bit, so a word can be negative.
     */
    public int[] getRuleForRalbeZo()
    {
        // nap-serv で使用するマスク値の配列 (OFF のカテゴリのビットを立てる)
        int[] icMask = new int[4];
        int x_32 = 0;
        int icMask_pos = 0;

        for ( int i = 0; i < categoriesEnabled.length; ++i)
        {
            // Ends the encoding at index 128 because only four words exist; flags beyond that are
            // not represented.
            if ( 4 <= icMask_pos )
            {
                break;
            }

            // At each 32-index boundary the finished word is stored before index `i` starts the
            // next one. At `i = 32`, for instance, word 0 receives the bits for indexes 0-31 and
            // accumulation restarts from 0.
            if ( i != 0 && ((i % 32) == 0) )
            {
                icMask[icMask_pos] = x_32;
                icMask_pos++;
                x_32 = 0;
            }

            final boolean isEnable = this.categoriesEnabled[i];
            if ( isEnable != true )
            {
                x_32 |= 1 << (i % 32);
            }
        }
        // Stores the last, partly filled word, which is word 2 for 84 categories. The guard only
        // matters when the loop broke after all four words were already filled.
        if ( icMask_pos < 4 )
        {
            icMask[icMask_pos] = x_32;
        }
        return icMask;
    }

    public Integer getUserId()
    {
        // ユーザーID
        return this.userId;
    }

    public ContentsFilterState getFilterState()
    {
        // コンテンツフィルタの種別
        return this.filterState;
    }
    /**
     * Uses the same indexing as `getCategoryEnabled`. `filterState` is left unchanged, so a caller
     * editing single flags must set USER_DEFINED or recompute the state with
     * `getMatchingContentsFilterState`.
     */
    public void setCategoryEnabled(final int index, final Boolean value)
    {
        // 配列位置 index のカテゴリの ON/OFF
        this.categoriesEnabled[index] = value;
    }
    /**
     * Copies `value.length` entries into the existing array rather than keeping the reference, so
     * the caller's array (often a shared preset) is never aliased. A shorter array leaves the
     * trailing flags unchanged, a longer one throws IndexOutOfBoundsException, and `filterState`
     * is not updated.
     */
    public void setCategoriesEnabled(final Boolean[] value)
    {
        System.arraycopy(value, 0, this.categoriesEnabled, 0, value.length);
    }
    /**
     * The inverse of getRuleForRalbeZo. A clear bit means ON and a set bit means OFF, read in the
     * same word and bit order. Arrays shorter than four words are ignored and leave the current
     * state untouched. Words past the fourth are never read.
     */
    public void setRules(final int[] value)
    {
        // コンテンツフィルタの ON/OFF 配列
        // nap-serv から通知されたマスク値から配列を生成する。

        if (value.length < 4 )
        {
            // 引数が無効
            return;
        }

        int icmask_pos = 0;

        // Walks flag indexes, not mask bits, so with 84 categories only words 0-2 are read. The
        // upper twelve bits of word 2 and all of word 3 are ignored, and `filterState` is left as
        // it was.
        for ( int i = 0; i < this.categoriesEnabled.length; ++i)
        {
            if ( 4 <= icmask_pos )
            {
                break;
            }

            final int rule = value[icmask_pos];
            final int target_bit = i % 32;

            final boolean isEnable;
            // For example, `value[1] = 1 << 8` turns index 40 OFF and sets indexes 32-63 otherwise
            // ON, mirroring `getRuleForRalbeZo` exactly.
            if ( (rule & (1 << target_bit)) == 0 )
            {
                isEnable = true;
            }
            else
            {
                isEnable = false;
            }
            this.categoriesEnabled[i] = isEnable;

            // Moves to the next word after bit 31 has been read, that is after indexes 31, 63 and
            // 95. Once the position reaches 4, the check above stops the loop at index 128.
            if ( target_bit == 32 -1 )
            {
                // 32bit 分読み込んだ
                icmask_pos++;
            }
        }
    }
    public void setUserId(final Integer value)
    {
        // ユーザーID
        this.userId = value;
    }
    /**
     * Only records the state label and does not apply a preset. When switching presets, pair it
     * with `setCategoriesEnabled` so the label and the flags agree.
     */
    public void setFilterState(final ContentsFilterState state)
    {
        // コンテンツフィルタの種別
        this.filterState = state;
    }

    /**
     * Serializes the whole object to `filepath`, replacing any existing file, and the parent
     * folder must already exist, as `createFileName` ensures. Returns true once `writeObject`
     * completes and false when opening or writing throws; the exception itself is not passed on.
     */
    public Boolean save(final Context context, final String filepath)
    {
        Boolean result = false;

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try
        {
            fos = new FileOutputStream(filepath);
            oos  = new ObjectOutputStream(fos);
            oos.writeObject(this);
            result = true;
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        finally
        {
            // Closing the object stream first flushes its buffered bytes to the file stream before
            // that stream is closed.
            try
            {
                if (null != oos)
                {
                    oos.close();
                }
                if (null != fos)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
                e.getMessage();
                e.printStackTrace();
            }
        }
        return result;
    }
}
