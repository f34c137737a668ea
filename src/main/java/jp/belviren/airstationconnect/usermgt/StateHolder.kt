package jp.belviren.airstationconnect.usermgt

/**
 * ユーザー一覧画面への参照を保持するクラス
 */
class StateHolder (
    @JvmField val state: UserListFragment)
