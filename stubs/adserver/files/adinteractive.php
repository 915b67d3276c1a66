{"status":1,"data":{
"1":{"adpic":"http://localhost:8765/banner.png","title":"弹头助手","recommend":"关卡攻略与秘籍","logo":"http://localhost:8765/logo.png","appid":401,"linktype":1,"download":"http://localhost:8765/sample.apk","packagename":"com.alroria.sample"},
"2":{"adpic":"http://localhost:8765/banner.png","title":"格斗练习","recommend":"连招练习工具","logo":"http://localhost:8765/logo.png","appid":402,"linktype":1,"download":"http://localhost:8765/sample.apk","packagename":"com.alroria.fighter"}}}
